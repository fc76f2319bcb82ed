package com.yahoo.android.cards.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * A long press on an item starts dragging it; headers and footers (view types other than 0) stay
 * where they are.
 */
class DragLongClickListener implements AdapterView.OnItemLongClickListener {
    private final DynamicListView listView;

    DragLongClickListener(DynamicListView listView) {
        this.listView = listView;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (listView.dragging || listView.getAdapter().getItemViewType(position) != 0) {
            return false;
        }
        listView.startDrag(position, view);
        return true;
    }
}
