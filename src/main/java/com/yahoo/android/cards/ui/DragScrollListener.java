package com.yahoo.android.cards.ui;

import android.widget.AbsListView;

/**
 * While an item is dragged, a scroll of the list can bring new neighbours under it: they are
 * checked for a swap while the dragged item's row is on screen, and the auto-scroll goes on once a
 * scroll step has ended.
 */
class DragScrollListener implements AbsListView.OnScrollListener {
    private final DynamicListView listView;

    DragScrollListener(DynamicListView listView) {
        this.listView = listView;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (listView.dragging && listView.dragDrawable != null
                && listView.getViewForId(listView.dragItemId) != null) {
            listView.reorderIfNeeded();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && listView.dragging && listView.autoScrolling) {
            listView.updateAutoScroll();
        }
    }
}
