/*
 * Delivers one media item to a response listener when the task runs, by wrapping it in a
 * single-element list and calling onMediaItemsAvailable; the listener, item and mode are fixed at
 * construction.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.base;

import com.dratemex.mobile.client.android.SafeRunnable;
import com.dratemex.mobile.client.android.mediaitemprovider.api.MediaItemResponseListener;

import java.util.Collections;
import java.util.List;

public final class ItemsAvailableTask extends SafeRunnable {
    public final MediaItemResponseListener listener;
    public final DefaultMediaItem item;

    public final int mode;

    public ItemsAvailableTask(MediaItemResponseListener listener, DefaultMediaItem item, int i) {
        super(0);
        this.mode = i;
        this.listener = listener;
        this.item = item;
    }

    @Override
    public final void safeRun() {
        // Both branches do the same thing, so every mode value, including 0 and negative ones,
        // gives the listener a one-item list holding item, even when item is null.
        switch (mode) {
            case 0:
                List list = Collections.singletonList(item);
                listener.onMediaItemsAvailable(list);
                break;

            default:
                List singletonList = Collections.singletonList(item);
                listener.onMediaItemsAvailable(singletonList);
                break;
        }
    }
}
