package com.yahoo.mobile.client.share.search.data;

import android.os.Parcel;
import android.os.Parcelable;

/** Reads a {@link PhotoData} back from a parcel, in the order its writeToParcel writes. */
final class PhotoDataCreator implements Parcelable.Creator<PhotoData> {
    @Override
    public PhotoData createFromParcel(Parcel source) {
        return new PhotoData(source);
    }

    @Override
    public PhotoData[] newArray(int size) {
        return new PhotoData[size];
    }
}
