package com.yahoo.mobile.client.android.yvideosdk.ui.lightbox.contextual;

import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem;
import com.yahoo.mobile.client.android.yvideosdk.YVideoInfo;
import com.yahoo.mobile.client.android.yvideosdk.ui.lightbox.contextual.client.ContextualAdapter;
import com.yahoo.mobile.client.android.yvideosdk.ui.lightbox.contextual.client.ContextualManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import xb.a_2;
import xb.b_2;

/**
 * Holds one media item and the contextual adapters its managers produce, so repeated binds reuse
 * the adapters instead of querying the managers again.
 */
public class LightboxVideoModel {
    private final SapiMediaItem mediaItem;

    private final List<ContextualManager> contextualManagers = new ArrayList<>();
    private final List<ContextualAdapter> contextualAdapters = new ArrayList<>();
    private WeakReference<Listener> listenerReference;

    /**
     * True from the first query until the listener is notified, so a second register during a
     * query does not start another round of callbacks.
     */
    private boolean queryingManagers;

    public LightboxVideoModel(SapiMediaItem mediaItem,
                              List<ContextualManager> contextualManagers) {
        this.mediaItem = mediaItem;
        // Copied into the model's own list, so later changes to the caller's list do not alter the
        // managers' order or count.
        this.contextualManagers.addAll(contextualManagers);
    }

    private void getAdaptersFromManagers() {
        if (queryingManagers) {
            return;
        }

        queryingManagers = true;

        // If we have any ContextualManagers, we will defer the notification to the listener until
        // we query all contextual managers. This ensures the ordering of the list, and if you want
        // the playlist to be on top, its adapter should be the first in contextualManagers list.
        final HashMap<ContextualManager, ContextualAdapter> adapterMap = new HashMap<>();

        // Each manager answers asynchronously, possibly out of order; the shared map collects the
        // answers until all have arrived.
        for (final ContextualManager contextualManager : contextualManagers) {
            contextualManager.getContextualAdapterFor(YVideoInfo.fromMediaItem(mediaItem),
                    contextualAdapter -> mergeAdaptersOnMainThread(adapterMap, contextualManager, contextualAdapter));
        }
    }

    private void mergeAdaptersOnMainThread(HashMap<ContextualManager, ContextualAdapter> adapterMap,
                                           ContextualManager contextualManager,
                                           ContextualAdapter contextualAdapter) {
        // Puts the map update and the completion check on one thread, so answers arriving from
        // several threads cannot race on the plain HashMap.
        b_2.a(new a_2() {
            @Override
            public void safeRun() {
                adapterMap.put(contextualManager, contextualAdapter);

                // Once every manager has answered, rebuild the list in the managers' order.
                if (contextualManagers.size() == adapterMap.size()) {
                    contextualAdapters.clear();
                    for (ContextualManager contextualManager : contextualManagers) {
                        contextualAdapters.add(adapterMap.get(contextualManager));
                    }

                    notifyListener();
                }
            }
        });
    }

    private void notifyListener() {
        // Only a weak reference is held, so a view holder dropped while a query is running gets no
        // callback and is not kept alive.
        Listener listener = listenerReference.get();
        if (listener != null) {

            // Pass a copy so that the listener
            // doesn't hold the model's own list
            listener.onAdapters(new ArrayList<>(contextualAdapters));

            // Cleared after one delivery; a later register supplies a fresh listener.
            listenerReference = null;
        }

        // Reset even when the listener was collected, so the next register can query again if no
        // adapters were stored.
        queryingManagers = false;
    }

    public void register(Listener listener) {
        // With no managers, or with adapters already built, the listener gets the current list
        // right away, possibly empty.
        if (contextualAdapters.isEmpty() && !contextualManagers.isEmpty()) {
            listenerReference = new WeakReference<>(listener);
            getAdaptersFromManagers();
        } else {
            listener.onAdapters(new ArrayList<>(contextualAdapters));
        }
    }

    public SapiMediaItem getMediaItem() {
        return mediaItem;
    }

    public interface Listener {
        void onAdapters(List<ContextualAdapter> contextualAdapters);
    }
}
