/*
 * A parcelable break that holds a list of break items and a set of string keys for ad events; its
 * default methods give index access that returns null instead of throwing.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data;

import android.os.Parcelable;

import java.util.List;

public interface Break<T extends BreakItem> extends Parcelable {
    String AD_EVENT_FIRED = "AD_EVENT_FIRED";
    String AD_OPPORTUNITY_FIRED = "AD_OPPORTUNITY_FIRED";
    String AD_DEACTIVATED = "AD_DEACTIVATED";
    String AD_WATCHED = "AD_WATCHED";
    String AD_NOT_WATHCED = "AD_NOT_WATCHED";
    String AD_SKIPPED = "AD_SKIPPED";
    String AD_GROUP_KEY = "AD_GROUP_KEY";
    String AD_GROUP_WATCHED = "AD_GROUP_WATCHED";
    String AD_VIEW_FIRED = "AD_VIEW_FIRED";
    String AD_PROGRESS_HIGHEST_QUARTILE = "AD_PROGRESS_HIGHEST_QUARTILE";

    List getItems();

    default boolean hasItems() {
        return getItems() != null && !getItems().isEmpty();
    }

    /**
     * Returns null when getItems is null or empty, or when breakItemIndex is negative or not below
     * the size, since get's IndexOutOfBoundsException is caught; for example index 2 on a two-item
     * list gives null.
     */
    default BreakItem getBreakItem(int breakItemIndex) {
        try {
            if (hasItems()) {
                return (BreakItem) getItems().get(breakItemIndex);
            }
        } catch (IndexOutOfBoundsException e) {
            return null;
        }

        return null;
    }
}
