/*
 * Passes the parcel to CategoryFilter's Parcel constructor, which must read values in the order
 * they were written. newArray returns an array of the requested size with every slot null.
 */
package com.yahoo.doubleplay.model;

import android.os.Parcel;
import android.os.Parcelable;

/** Reads one CategoryFilters.CategoryFilter back from a parcel. */
final class CategoryFilterCreator implements Parcelable.Creator<CategoryFilters.CategoryFilter> {

    @Override
    public CategoryFilters.CategoryFilter createFromParcel(Parcel in) {
        return new CategoryFilters.CategoryFilter(in);
    }

    @Override
    public CategoryFilters.CategoryFilter[] newArray(int size) {
        return new CategoryFilters.CategoryFilter[size];
    }
}
