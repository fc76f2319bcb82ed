/*
 * Android's Parcelable creator for Video; reading the fields from the parcel is left to Video's
 * parcel constructor.
 */
package com.yahoo.doubleplay.model.content;

import android.os.Parcel;
import android.os.Parcelable;

/** Rebuilds a Video from its parcel. */
final class VideoCreator implements Parcelable.Creator<Video> {

    @Override
    public Video createFromParcel(Parcel in) {
        return new Video(in);
    }

    @Override
    public Video[] newArray(int size) {
        // Every slot starts null, since no Video is built here.
        return new Video[size];
    }
}
