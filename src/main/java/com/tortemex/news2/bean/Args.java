/*
 * Carries one video id between pages as a Parcelable. writeToParcel writes the single string, and
 * CREATOR reads it back into a new instance.
 */
package com.tortemex.news2.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 频道页参数
 */
public class Args implements Parcelable {
    private String videoId;

    public String getVideoId() {
        return videoId;
    }

    public static final Creator<Args> CREATOR = new Creator<Args>() {
        @Override
        public Args createFromParcel(Parcel source) {
            Args args = new Args();
            // Reads in the order writeToParcel writes, so a new field must be added in both
            // places.
            args.videoId = source.readString();
            return args;
        }

        @Override
        public Args[] newArray(int size) {
            return new Args[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(videoId);
    }
}
