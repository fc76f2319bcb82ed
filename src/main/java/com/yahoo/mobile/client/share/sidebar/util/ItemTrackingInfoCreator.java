/*
 * Rebuilds an item's tracking info from a parcel as position, name, section and level, read in the
 * same order and types as written, since a parcel has no field names to match by.
 */
package com.yahoo.mobile.client.share.sidebar.util;

import android.os.Parcel;
import android.os.Parcelable;

/** Reads a {@link Analytics$ItemTrackingInfo} back from a parcel, in the order its writeToParcel writes. */
final class ItemTrackingInfoCreator implements Parcelable.Creator<Analytics$ItemTrackingInfo> {
    @Override
    public Analytics$ItemTrackingInfo createFromParcel(Parcel source) {
        Analytics$ItemTrackingInfo info = new Analytics$ItemTrackingInfo();
        info.position = source.readInt();
        info.name = source.readString();
        info.section = source.readInt();
        info.level = source.readInt();
        return info;
    }

    @Override
    public Analytics$ItemTrackingInfo[] newArray(int size) {
        return new Analytics$ItemTrackingInfo[size];
    }
}
