package com.yahoo.mobile.client.share.search.ui.view;

import android.database.DataSetObserver;

/**
 * Rebuilds a horizontal list when its adapter's data changes: at its next layout, keeping its
 * scroll, or at once from the start when the data is no longer valid.
 */
class AdapterDataObserver extends DataSetObserver {
    private final HorizontalListView list;

    AdapterDataObserver(HorizontalListView list) {
        this.list = list;
    }

    @Override
    public void onChanged() {
        synchronized (list) {
            list.pendingReset = true;
        }
        list.requestLayout();
    }

    @Override
    public void onInvalidated() {
        list.resetViews();
    }
}
