package com.yahoo.mobile.client.android.yvideosdk.data.state;

import android.os.Parcel;
import android.os.Parcelable;

import com.dratemex.mobile.client.android.mediaitemprovider.base.TypedParcelCreator;

public class YPlaybackSessionState implements Parcelable {
    public static final Parcelable.Creator<YPlaybackSessionState> CREATOR = new TypedParcelCreator(21);
    public long position;
    public boolean started;
    public boolean paused;
    public boolean completed;
    public boolean muted;

    private YPlaybackSessionState() {
        this.position = 0L;
        this.started = false;
        this.paused = false;
        this.completed = false;
        this.muted = false;
    }

    /**
     * Leaves every field at its Java default, which matches the values the private constructor
     * sets.
     */
    public YPlaybackSessionState(int i) {
    }

    /** Reads what writeToParcel writes (the creator's kind 21). */
    public YPlaybackSessionState(Parcel parcel) {
        this.position = parcel.readLong();
        this.started = parcel.readByte() != 0;
        this.paused = parcel.readByte() != 0;
        this.completed = parcel.readByte() != 0;
        this.muted = parcel.readByte() != 0;
    }

    @Override // android.os.Parcelable
    public final int describeContents() {
        return 0;
    }

    /**
     * Each boolean is written as one byte, 1 or 0; the reader has to follow this order: position,
     * then the four flags.
     */
    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(this.position);
        parcel.writeByte(this.started ? (byte) 1 : (byte) 0);
        parcel.writeByte(this.paused ? (byte) 1 : (byte) 0);
        parcel.writeByte(this.completed ? (byte) 1 : (byte) 0);
        parcel.writeByte(this.muted ? (byte) 1 : (byte) 0);
    }
}
