/*
 * Status response with two string fields that can also travel in a Parcel; writeToParcel and the
 * private constructor use the same field order.
 */
package com.milalor.tigostore.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class MfsAccountStatus implements Parcelable {

    public static final Parcelable.Creator<MfsAccountStatus> CREATOR = new Parcelable.Creator<MfsAccountStatus>() {
        @Override
        public MfsAccountStatus createFromParcel(Parcel source) {
            return new MfsAccountStatus(source);
        }

        @Override
        public MfsAccountStatus[] newArray(int size) {
            return new MfsAccountStatus[size];
        }
    };

    private String status;
    @SerializedName("valid_mfs_account")
    private String validMfsAccount;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.status);
        dest.writeString(this.validMfsAccount);
    }

    private MfsAccountStatus(Parcel in) {
        this.status = in.readString();
        this.validMfsAccount = in.readString();
    }

    /**
     * True only when status equals "ok" and validMfsAccount equals "true", both compared ignoring
     * case. A null or empty value in either field gives false, with no exception.
     */
    public boolean hasValidMfsAccount() {
        return !TextUtils.isEmpty(status) &&
                status.equalsIgnoreCase("ok") &&
                !TextUtils.isEmpty(validMfsAccount) &&
                validMfsAccount.equalsIgnoreCase("true");
    }
}
