package com.yahoo.mobile.client.android.yvideosdk.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.dratemex.mobile.client.android.mediaitemprovider.base.TypedParcelCreator;

public class MarkerMetadata implements Parcelable {
    public static final Parcelable.Creator<MarkerMetadata> CREATOR = new TypedParcelCreator(20);
    public long timestamp;
    public int type;
    public String value;

    public MarkerMetadata() {
    }

    /** A segment marker of a SAPI item: its start, its colour and its label. */
    public MarkerMetadata(long timestamp, int type, String value) {
        this.timestamp = timestamp;
        this.type = type;
        this.value = value;
    }

    /** Reads what writeToParcel writes (the creator's kind 20). */
    public MarkerMetadata(Parcel parcel) {
        this.timestamp = parcel.readLong();
        this.type = parcel.readInt();
        this.value = parcel.readString();
    }

    /** Where the segment starts: the marker's timestamp. */
    public long getStartTime() {
        return timestamp;
    }

    /** The segment's colour, Integer.MIN_VALUE when the marker gives none. */
    public int getColor() {
        return type;
    }

    @Override // android.os.Parcelable
    public final int describeContents() {
        return 0;
    }

    /**
     * Field order here is the wire format; the creator must read the long, int and string in this
     * same order.
     */
    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(this.timestamp);
        parcel.writeInt(this.type);
        parcel.writeString(this.value);
    }
}
