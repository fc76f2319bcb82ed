/*
 * Parcelable creator for Content. It passes the parcel to Content's parcel constructor, which does
 * the reading.
 */
package com.yahoo.doubleplay.model.content;

import android.os.Parcel;
import android.os.Parcelable;

/** Rebuilds a Content from its parcel. */
final class ContentCreator implements Parcelable.Creator<Content> {

    @Override
    public Content createFromParcel(Parcel in) {
        return new Content(in);
    }

    @Override
    public Content[] newArray(int size) {
        // The array it returns has the asked size and holds nulls.
        return new Content[size];
    }
}
