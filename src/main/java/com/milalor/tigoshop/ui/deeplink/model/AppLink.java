package com.milalor.tigoshop.ui.deeplink.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A link into one of the app's screens, with the id of what it points at (a favourite plan, for
 * instance) when there is one.
 */
public class AppLink implements Parcelable {
    private final AppLinkType type;
    private final String targetId;

    public AppLink(AppLinkType type) {
        this(type, null);
    }

    public AppLink(AppLinkType type, String targetId) {
        this.type = type;
        this.targetId = targetId;
    }

    public AppLinkType getType() {
        return type;
    }

    public String getTargetId() {
        return targetId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type.name());
        dest.writeString(targetId);
    }

    public static final Creator<AppLink> CREATOR = new Creator<AppLink>() {
        @Override
        public AppLink createFromParcel(Parcel in) {
            return new AppLink(AppLinkType.valueOf(in.readString()), in.readString());
        }

        @Override
        public AppLink[] newArray(int size) {
            return new AppLink[size];
        }
    };
}
