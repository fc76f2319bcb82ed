/*
 * Passes the parcel to the CategoryFilters Parcel constructor, which must read in the order
 * written. newArray returns an empty-slotted array of the requested size.
 */
package com.yahoo.doubleplay.model;

import android.os.Parcel;
import android.os.Parcelable;

/** Reads CategoryFilters back from a parcel. */
final class CategoryFiltersCreator implements Parcelable.Creator<CategoryFilters> {

    @Override
    public CategoryFilters createFromParcel(Parcel in) {
        return new CategoryFilters(in);
    }

    @Override
    public CategoryFilters[] newArray(int size) {
        return new CategoryFilters[size];
    }
}
