package com.yahoo.mobile.client.share.search.ui.view;

/** Lays a horizontal list out again, for the next step of its running scroll. */
class ScrollRunnable implements Runnable {
    private final HorizontalListView list;

    ScrollRunnable(HorizontalListView list) {
        this.list = list;
    }

    @Override
    public void run() {
        list.requestLayout();
    }
}
