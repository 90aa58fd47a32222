package com.calroro.galaxylauncher.model;

import android.content.pm.ActivityInfo;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One launchable app. The start menu fills label, pkg and info; the gesture screens fill
 * activityInfoName, userId and the flags. Parcelable so a list of apps can travel in a Bundle
 * (e.g. "selectedApps" for a folder).
 */
public class AppInfo implements Parcelable {

    public String label;
    public String pkg;
    public ActivityInfo info;
    public String activityInfoName;
    public String userId;
    public boolean isSorted;
    public boolean isHidden;
    public boolean isLocked;
    public boolean isCurrentUser;

    public AppInfo() {
    }

    protected AppInfo(Parcel in) {
        label = in.readString();
        pkg = in.readString();
        info = in.readParcelable(ActivityInfo.class.getClassLoader());
        activityInfoName = in.readString();
        userId = in.readString();
        isSorted = in.readByte() != 0;
        isHidden = in.readByte() != 0;
        isLocked = in.readByte() != 0;
        isCurrentUser = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeString(pkg);
        dest.writeParcelable(info, flags);
        dest.writeString(activityInfoName);
        dest.writeString(userId);
        dest.writeByte((byte) (isSorted ? 1 : 0));
        dest.writeByte((byte) (isHidden ? 1 : 0));
        dest.writeByte((byte) (isLocked ? 1 : 0));
        dest.writeByte((byte) (isCurrentUser ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AppInfo> CREATOR = new Creator<AppInfo>() {
        @Override
        public AppInfo createFromParcel(Parcel in) {
            return new AppInfo(in);
        }

        @Override
        public AppInfo[] newArray(int size) {
            return new AppInfo[size];
        }
    };
}
