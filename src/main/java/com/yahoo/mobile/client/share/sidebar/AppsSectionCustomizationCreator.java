package com.yahoo.mobile.client.share.sidebar;

import android.os.Parcel;
import android.os.Parcelable;

/** Reads a {@link AppsSectionCustomization} back from a parcel, in the order its writeToParcel writes. */
final class AppsSectionCustomizationCreator implements Parcelable.Creator<AppsSectionCustomization> {
    @Override
    public AppsSectionCustomization createFromParcel(Parcel source) {
        return new AppsSectionCustomization(source);
    }

    @Override
    public AppsSectionCustomization[] newArray(int size) {
        return new AppsSectionCustomization[size];
    }
}
