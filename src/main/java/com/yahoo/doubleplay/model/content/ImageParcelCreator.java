/*
 * Parcelable creator for Image. The reading is left to Image's parcel constructor.
 */
package com.yahoo.doubleplay.model.content;

import android.os.Parcel;
import android.os.Parcelable;

/** Rebuilds a Image from its parcel. */
final class ImageParcelCreator implements Parcelable.Creator<Image> {

    @Override
    public Image createFromParcel(Parcel in) {
        return new Image(in);
    }

    @Override
    public Image[] newArray(int size) {
        // The array it returns has the asked size and holds only nulls.
        return new Image[size];
    }
}
