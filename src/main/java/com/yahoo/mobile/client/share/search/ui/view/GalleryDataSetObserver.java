package com.yahoo.mobile.client.share.search.ui.view;

import android.database.DataSetObserver;

/**
 * Tells an {@link ImageGallery} that its adapter's items changed: it takes the new count, keeps
 * its place to lay out again from, and lays out anew; when the data is gone it has no items and
 * nothing selected.
 */
class GalleryDataSetObserver extends DataSetObserver {
    private final ImageGallery gallery;

    GalleryDataSetObserver(ImageGallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public void onChanged() {
        gallery.dataChanged = true;
        gallery.previousItemCount = gallery.itemCount;
        gallery.itemCount = gallery.getAdapter().getCount();
        gallery.rememberSelection();
        gallery.updateEmptyState();
        gallery.requestLayout();
    }

    @Override
    public void onInvalidated() {
        gallery.dataChanged = true;
        gallery.previousItemCount = gallery.itemCount;
        gallery.itemCount = 0;
        gallery.selectedPosition = -1;
        gallery.setNextSelectedPositionInt(-1);
        gallery.needSync = false;
        gallery.updateEmptyState();
        gallery.requestLayout();
    }
}
