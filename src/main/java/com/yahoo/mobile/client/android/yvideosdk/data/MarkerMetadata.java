package com.yahoo.mobile.client.android.yvideosdk.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.dratemex.mobile.client.android.mediaitemprovider.base.a;

public class MarkerMetadata implements Parcelable {
    public static final Parcelable.Creator<MarkerMetadata> CREATOR = new a(20);
    public long timestamp;
    public int type;
    public String value;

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
