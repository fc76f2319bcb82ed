/*
 * Creator for VideoStream parcels. Each VideoStream is rebuilt by its own parcel constructor.
 */
package com.yahoo.doubleplay.model.content;

import android.os.Parcel;
import android.os.Parcelable;

/** Rebuilds a VideoStream from its parcel. */
final class VideoStreamCreator implements Parcelable.Creator<VideoStream> {

    @Override
    public VideoStream createFromParcel(Parcel in) {
        return new VideoStream(in);
    }

    @Override
    public VideoStream[] newArray(int size) {
        // Gives an array of the asked size that holds only nulls.
        return new VideoStream[size];
    }
}
