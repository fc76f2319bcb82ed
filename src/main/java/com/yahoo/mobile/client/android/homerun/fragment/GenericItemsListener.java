package com.yahoo.mobile.client.android.homerun.fragment;

/**
 * Told the index of the item that the user tapped in a GenericTitleMessageItemsDialogFragment.
 */
public interface GenericItemsListener {
    void onItemSelected(int index);
}
