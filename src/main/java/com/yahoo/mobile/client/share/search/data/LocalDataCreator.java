package com.yahoo.mobile.client.share.search.data;

import android.os.Parcel;
import android.os.Parcelable;

/** Reads a {@link LocalData} back from a parcel, in the order its writeToParcel writes. */
final class LocalDataCreator implements Parcelable.Creator<LocalData> {
    @Override
    public LocalData createFromParcel(Parcel source) {
        return new LocalData(source);
    }

    @Override
    public LocalData[] newArray(int size) {
        return new LocalData[size];
    }
}
