/*
 * Parcelable holder for a favorite number with its id type, status and validity end date; only the
 * number has a setter, so the other fields can be filled only by unparceling. writeToParcel and
 * the private Parcel constructor must keep the same order, three strings then one long, or every
 * field after the first mismatch is read wrongly.
 */
package com.milalor.tigostore.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class FavoriteNumber implements Parcelable {

	private String favoriteNumber;
	private String idType;
	private String status;
	private Date validityEnd;

	/**
	 * Leaves every field null.
	 */
	public FavoriteNumber() {

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeString(favoriteNumber);
		dest.writeString(idType);
		dest.writeString(status);
		// A null date is written as 0 and read back as null, so a Date of exactly epoch 0 also
		// comes back as null.
		if (validityEnd != null) {
			dest.writeLong(validityEnd.getTime());
		} else {
			dest.writeLong(0);
		}
	}

	private FavoriteNumber(Parcel p) {
		this.favoriteNumber = p.readString();
		this.idType = p.readString();
		this.status = p.readString();
		long validityEndLong = p.readLong();
		// Mirrors the write side: 0 means no date.
		if (validityEndLong != 0) {
			this.validityEnd = new Date(validityEndLong);
		}
	}

	/**
	 * Android uses this to rebuild instances from a Parcel through the private constructor.
	 */
	public static final Parcelable.Creator<FavoriteNumber> CREATOR = new Parcelable.Creator<FavoriteNumber>() {
		@Override
		public FavoriteNumber createFromParcel(Parcel p) {
			return new FavoriteNumber(p);
		}

		@Override
		public FavoriteNumber[] newArray(int i) {
			return new FavoriteNumber[i];
		}
	};

	public String getFavoriteNumber() {
		return favoriteNumber;
	}

	public String getIdType() {
		return idType;
	}

	public String getStatus() {
		return status;
	}

	public Date getValidityEnd() {
		return validityEnd;
	}

	public void setFavoriteNumber(final String favoriteNumber) {
		this.favoriteNumber = favoriteNumber;
	}
}
