package com.yahoo.android.cards.cards.finance.activity;

import com.yahoo.android.cards.ui.OnSortListener;

import java.util.ArrayList;

/**
 * Told of drags in the followed-stocks list; the list view sorts the screen's own list of stocks
 * in place, so the new order is already the screen's.
 */
class StockSortListener implements OnSortListener {
    private final FinanceSettingsActivity activity;

    StockSortListener(FinanceSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemPicked(int position, Object item) {
    }

    @Override
    public void onSortComplete(ArrayList itemList) {
    }

    @Override
    public void onSortCancelled(ArrayList itemList) {
    }
}
