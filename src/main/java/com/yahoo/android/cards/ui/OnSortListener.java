package com.yahoo.android.cards.ui;

import java.util.ArrayList;

/**
 * Told by a {@link DynamicListView} when an item is touched, and when a drag ends in a new order
 * or is cancelled; each call gets the list that the view sorts.
 */
public interface OnSortListener {
    void onItemPicked(int position, Object item);

    void onSortComplete(ArrayList itemList);

    void onSortCancelled(ArrayList itemList);
}
