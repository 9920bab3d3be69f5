/*
 * Holds a merchant transaction id, a redirect URL and an auth code, and passes them through a
 * Parcel. The class has no setters, and its only constructor is the private Parcel one, so outside
 * code gets instances only through CREATOR or reflection.
 */
package com.milalor.tigostore.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MfsAuthUrl implements Parcelable {

    public static final Creator<MfsAuthUrl> CREATOR = new Creator<MfsAuthUrl>() {
        @Override
        public MfsAuthUrl createFromParcel(Parcel source) {
            return new MfsAuthUrl(source);
        }

        @Override
        public MfsAuthUrl[] newArray(int size) {
            return new MfsAuthUrl[size];
        }
    };

    private String merchantTransactionId;
    private String redirectUrl;
    private String authCode;

    public String getMerchantTransactionId() {
        return merchantTransactionId;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getAuthCode() {
        return authCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.merchantTransactionId);
        dest.writeString(this.redirectUrl);
        dest.writeString(this.authCode);
    }

    /**
     * The field order must match writeToParcel: transaction id, then redirect URL, then auth code.
     */
    private MfsAuthUrl(Parcel in) {
        this.merchantTransactionId = in.readString();
        this.redirectUrl = in.readString();
        this.authCode = in.readString();
    }
}
