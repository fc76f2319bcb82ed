package com.yahoo.mobile.client.share.search.ui.view;

import android.util.SparseArray;
import android.view.View;

/**
 * The item views that an {@link ImageGallery} took off its strip during one layout or scroll
 * pass, by adapter position, for that pass to use again; a view is handed out once.
 */
class RecycleBin {
    private final SparseArray<View> views = new SparseArray<View>();

    void put(int position, View view) {
        views.put(position, view);
    }

    View get(int position) {
        View view = views.get(position);
        if (view != null) {
            views.delete(position);
        }
        return view;
    }

    void clear() {
        views.clear();
    }
}
