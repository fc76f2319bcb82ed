/*
 * Drag adapter for the followed-stocks list that gives the header and footer rows their own view
 * type, so ListView recycles their views separately from stock rows.
 */
package com.yahoo.android.cards.cards.finance.activity;

import android.content.Context;

import com.yahoo.android.cards.ui.DragAdapter;

import java.util.List;

/**
 * The rows of the followed-stocks list; the header and footer rows are not dragged.
 */
class StockSettingAdapter extends DragAdapter<StockItem> {
    private final FinanceSettingsActivity activity;

    StockSettingAdapter(Context context, FinanceSettingsActivity activity, int resource, List<StockItem> items) {
        super(context, resource, items);
        this.activity = activity;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        StockItem item = getItem(position);
        // Matched by identity with the screen's shared header and footer items, so an equal but
        // distinct StockItem is treated as a stock row.
        return item == FinanceSettingsActivity.headerItem || item == FinanceSettingsActivity.footerItem ? 1 : 0;
    }
}
