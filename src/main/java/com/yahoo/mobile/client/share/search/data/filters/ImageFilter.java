/*
 * Holds image search filter values, each starting as "any", and moves them through a Parcel:
 * writeToParcel writes size then type, and the Parcel constructor reads them back in that same
 * order.
 */
package com.yahoo.mobile.client.share.search.data.filters;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageFilter implements Parcelable {
    public String size = "any";
    public String type = "any";
    public String color = "any";

    public static final Parcelable.Creator<ImageFilter> CREATOR = new ImageFilterCreator();
    public ImageFilter() {}

    ImageFilter(Parcel input) {
        size = input.readString();
        type = input.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(size);
        dest.writeString(type);
    }
}
