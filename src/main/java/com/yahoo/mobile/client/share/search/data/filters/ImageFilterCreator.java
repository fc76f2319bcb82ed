package com.yahoo.mobile.client.share.search.data.filters;

import android.os.Parcel;
import android.os.Parcelable;

/** Reads a {@link ImageFilter} back from a parcel, in the order its writeToParcel writes. */
final class ImageFilterCreator implements Parcelable.Creator<ImageFilter> {
    @Override
    public ImageFilter createFromParcel(Parcel source) {
        return new ImageFilter(source);
    }

    @Override
    public ImageFilter[] newArray(int size) {
        return new ImageFilter[size];
    }
}
