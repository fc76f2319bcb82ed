/*
 * Rebuilds an edit-mode config from a parcel: five flags packed in one boolean array, then three
 * texts and the limit, read in that fixed order.
 */
package com.yahoo.mobile.client.share.sidebar.edit;

import android.os.Parcel;
import android.os.Parcelable;

/** Reads a {@link EditModeConfig} back from a parcel, in the order its writeToParcel writes. */
final class EditModeConfigCreator implements Parcelable.Creator<EditModeConfig> {
    @Override
    public EditModeConfig createFromParcel(Parcel source) {
        EditModeConfig config = new EditModeConfig();
        // The array must hold exactly the five flags as written, because readBooleanArray fills it
        // in place and rejects a length mismatch.
        boolean[] switches = new boolean[5];
        source.readBooleanArray(switches);
        config.allowReorder = switches[0];
        config.allowDelete = switches[1];
        config.allowSelect = switches[2];
        config.showHeader = switches[3];
        config.showFooter = switches[4];
        config.titleText = source.readString();
        config.subtitleText = source.readString();
        config.helpText = source.readString();
        config.limit = source.readInt();
        return config;
    }

    @Override
    public EditModeConfig[] newArray(int size) {
        return new EditModeConfig[size];
    }
}
