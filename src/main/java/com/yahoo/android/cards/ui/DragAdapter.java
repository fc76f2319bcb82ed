package com.yahoo.android.cards.ui;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * The adapter of a {@link DynamicListView}: each item keeps one id while it is dragged to another
 * row, so that the view can follow it.
 */
public class DragAdapter<T> extends ArrayAdapter<T> {
    private final Map<T, Long> ids = new IdentityHashMap<T, Long>();

    public DragAdapter(Context context, int resource, List<T> items) {
        super(context, resource, items);
    }

    @Override
    public long getItemId(int position) {
        T item = getItem(position);
        Long id = ids.get(item);
        if (id == null) {
            id = (long) ids.size();
            ids.put(item, id);
        }
        return id;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
