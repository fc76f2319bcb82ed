/*
 * Holds no data: nothing is written to the parcel or read back from it, so unparceling through
 * CREATOR always yields a new empty instance.
 */
package com.yahoo.doubleplay.creation.domain.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.yahoo.doubleplay.annotations.ApiSerializable;

/**
 * The video of a video-link post, as a post's content carries it.
 */
@ApiSerializable
public class UserPostVideo implements Parcelable {

    public UserPostVideo() {
    }

    protected UserPostVideo(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * The framework looks up this public static CREATOR field by name to recreate instances and
     * typed arrays from a Parcel.
     */
    public static final Parcelable.Creator<UserPostVideo> CREATOR = new Parcelable.Creator<UserPostVideo>() {
        @Override
        public UserPostVideo createFromParcel(Parcel source) {
            return new UserPostVideo(source);
        }

        @Override
        public UserPostVideo[] newArray(int size) {
            return new UserPostVideo[size];
        }
    };
}
