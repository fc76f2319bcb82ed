/*
 * Rebuilds a menu item field by field from a parcel, and the reads must keep the same order and
 * count as the writes, or every later field is read from the wrong place.
 */
package com.yahoo.mobile.client.share.sidebar;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Parcel;
import android.os.Parcelable;

/** Reads a {@link SidebarMenuItem} back from a parcel, in the order its writeToParcel writes. */
final class SidebarMenuItemCreator implements Parcelable.Creator<SidebarMenuItem> {
    @Override
    public SidebarMenuItem createFromParcel(Parcel source) {
        SidebarMenuItem item = new SidebarMenuItem(null);
        item.setName(source.readString());
        item.setViewType(source.readInt());
        // An absent icon reads back as null and leaves the item's icon unset, while a present
        // bitmap is wrapped as a drawable.
        Bitmap icon = source.readParcelable(Bitmap.class.getClassLoader());
        if (icon != null) {
            item.setIcon(new BitmapDrawable(icon));
        }
        item.setLink(source.readString());
        String logoUrl = source.readString();
        // A null logo URL skips the setter entirely.
        if (logoUrl != null) {
            item.setLogoUrl(logoUrl);
        }
        item.setBadgeText(source.readString());
        item.setTrackingLabel(source.readString());
        return item;
    }

    @Override
    public SidebarMenuItem[] newArray(int size) {
        return new SidebarMenuItem[size];
    }
}
