/*
 * Runs watchlist operations one at a time in arrival order. The item at index 0 is the one
 * running; calling its listener with null is the signal to start. Callers must call next when an
 * operation finishes, so the following item starts. Listeners run while the queue lock is held.
 */
package com.yahoo.mobile.client.android.sdk.finance.network;

import com.android.volley.Response;
import com.yahoo.mobile.client.android.sdk.finance.model.Watchlist;

import java.util.ArrayList;
import java.util.List;

public class WatchlistRequestQueue {
    private final List<WatchlistQueueItem> queue = new ArrayList<>();

    public void add(Response.Listener<Void> listener, DataReceiver<Watchlist> receiver) {
        synchronized (queue) {

            WatchlistQueueItem item = new WatchlistQueueItem(listener, receiver);

            queue.add(item);

            // Starts an item at once only if it is the sole entry; otherwise it waits for next.
            if (queue.size() == 1) {
                listener.onResponse(null);
            }
        }
    }

    public void next() {
        synchronized (queue) {
            // Removes the finished head, then starts the new head, which stays at index 0
            // while it runs.
            if (queue.size() > 0) {
                queue.remove(0);
            }
            if (queue.size() > 0) {
                WatchlistQueueItem item = queue.get(0);
                item.listener.onResponse(null);
            }
        }
    }

    public void remove(Object delegate) {
        if (delegate != null) {
            synchronized (queue) {
                // Matches are gathered first because removing inside the for-each would throw
                // ConcurrentModificationException.
                List<WatchlistQueueItem> toRemove = new ArrayList<>();
                for (WatchlistQueueItem item : queue) {
                    if (item != null && item.receiver != null) {
                        if (item.receiver.equals(delegate)) {
                            toRemove.add(item);
                        }
                    }
                }

                for (WatchlistQueueItem item : toRemove) {
                    // Items do not override equals, so each collected instance is removed by
                    // identity.
                    queue.remove(item);
                }
            }
        }
    }

    /**
     * Pairs the start listener with the receiver, which remove uses to drop a caller's pending
     * items.
     */
    static class WatchlistQueueItem {
        public final Response.Listener<Void> listener;
        public final DataReceiver<Watchlist> receiver;

        public WatchlistQueueItem(Response.Listener<Void> listener, DataReceiver<Watchlist> receiver) {
            this.listener = listener;
            this.receiver = receiver;
        }
    }
}
