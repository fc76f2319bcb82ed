/*
 * Lets the platform rebuild SlideShowElement objects from a parcel, using the element's own parcel
 * constructor, and make typed arrays of them.
 */
package com.yahoo.mobile.client.android.homerun.model.content;

import android.os.Parcel;
import android.os.Parcelable;

/** Rebuilds a slide from its parcel. */
class SlideShowElementCreator implements Parcelable.Creator<SlideShowElement> {
    @Override
    public SlideShowElement createFromParcel(Parcel parcel) {
        return new SlideShowElement(parcel);
    }

    @Override
    public SlideShowElement[] newArray(int size) {
        // Each slot starts null.
        return new SlideShowElement[size];
    }
}
