/*
 * Parcelable holder for an item's position, name, section and level, which Analytics sends as
 * event parameters.
 */
package com.yahoo.mobile.client.share.sidebar.util;

import android.os.Parcel;
import android.os.Parcelable;

public final class Analytics$ItemTrackingInfo implements Parcelable {
    public int position;
    public String name;
    public int section;
    public int level;

    public static final Parcelable.Creator<Analytics$ItemTrackingInfo> CREATOR = 
            new ItemTrackingInfoCreator();
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written as position, name, section, level, and the CREATOR must read them
        // back in this same order.
        dest.writeInt(position);
        dest.writeString(name);
        dest.writeInt(section);
        dest.writeInt(level);
    }


}
