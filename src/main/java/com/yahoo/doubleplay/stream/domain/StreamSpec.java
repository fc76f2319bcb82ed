package com.yahoo.doubleplay.stream.domain;

import android.os.Parcel;
import android.os.Parcelable;

/** Names the stream that a stream screen shows. */
public class StreamSpec implements Parcelable {

    public static final Creator<StreamSpec> CREATOR = new Creator<StreamSpec>() {
        @Override
        public StreamSpec createFromParcel(Parcel in) {
            return new StreamSpec(in.readString());
        }

        @Override
        public StreamSpec[] newArray(int size) {
            return new StreamSpec[size];
        }
    };

    public final String streamName;

    /** The kind of the stream, where its screen sets it. */
    public com.doubleplay.core.stream.domain.StreamType streamType;

    public StreamSpec(String streamName) {
        this.streamName = streamName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(streamName);
    }
}
