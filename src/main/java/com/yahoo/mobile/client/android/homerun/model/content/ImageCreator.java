/*
 * Lets the platform rebuild Image objects from a parcel and make typed arrays of them.
 */
package com.yahoo.mobile.client.android.homerun.model.content;

import android.os.Parcel;
import android.os.Parcelable;

/** Rebuilds an image from its parcel. */
class ImageCreator implements Parcelable.Creator<Image> {
    @Override
    public Image createFromParcel(Parcel parcel) {
        return new Image(parcel);
    }

    @Override
    public Image[] newArray(int size) {
        // Each slot starts null.
        return new Image[size];
    }
}
