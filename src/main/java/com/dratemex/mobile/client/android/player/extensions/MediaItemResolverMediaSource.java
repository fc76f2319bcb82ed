/*
 * Resolves one media item into a tree of playable child sources. prepareSource sets up session
 * info shared with the player session handle and adds a loading placeholder. resolveInitial and
 * resolveItem then either treat the item as already resolved or ask the item's delegate for its
 * items asynchronously. onItemsResolved turns the result into children: a load-error report for an
 * empty list or a single item without a source, a ResolvedSource for one playable item, or one
 * nested resolver per item when there are several. pendingRequest marks an outstanding delegate
 * lookup, and release cancels it; flattenSources and removeItem walk the resulting tree
 * recursively.
 */
package com.dratemex.mobile.client.android.player.extensions;

import androidx.annotation.NonNull;

import com.dratemex.mobile.client.android.mediaitemprovider.api.MediaItemDelegate;
import com.dratemex.mobile.client.android.mediaitemprovider.api.MediaItemRequest;
import com.dratemex.mobile.client.android.mediaitemprovider.api.MediaItemResponseListener;
import com.dratemex.mobile.client.android.mediaitemprovider.api.VideoAPITelemetryListener;
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;
import com.dratemex.mobile.client.android.player.MediaSourceConfig;

import mediasource.MediaSourceGroup;
import playback.EventDispatcher;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class MediaItemResolverMediaSource extends ResolvingMediaSourceBase implements ResolverErrorHandler {
    /**
     * Non-null while a delegate lookup is outstanding; resolveItem and resolveInitial start no new
     * lookup while it is set, and the response listener clears it after delivering items.
     */
    public MediaItemRequest pendingRequest;
    public final MediaSourceFactory sourceFactory;
    public final VideoAPITelemetryListener telemetryListener;
    public final ResolverCallback callback;
    public final MediaItem mediaItem;
    public final MediaSourceGroup.MediaSourceGroupListener mediaSourceListener;
    public final MediaSourceConfig config;
    /**
     * When false, resolveItem passes mediaItem straight through as the only resolved item without
     * asking its delegate; nested resolvers created for multi-item results always get true.
     */
    public final boolean expandChildren;

    public MediaItemResolverMediaSource(MediaSourceFactory sourceFactory,
                                        VideoAPITelemetryListener telemetryListener,
                                        ResolverCallback callback,
                                        MediaItem mediaItem,
                                        MediaSourceGroup.MediaSourceGroupListener externalListener,
                                        EventDispatcher eventDispatcher,
                                        MediaSourceConfig config,
                                        boolean expandChildren) {
        super(eventDispatcher, false);

        this.sourceFactory = sourceFactory;
        this.telemetryListener = telemetryListener;
        this.callback = callback;
        this.mediaItem = mediaItem;
        this.mediaSourceListener = externalListener;
        this.config = config;
        this.expandChildren = expandChildren;
    }

    @Override
    public synchronized void release(MediaSourceGroup.MediaSourceGroupListener externalListener) {
        if (pendingRequest != null) {
            // Any outstanding delegate lookup for this source is cancelled before the base release
            // runs.
            pendingRequest.cancel();
        }

        super.release(externalListener);

        // keeps prepareSource from registering with the player session handle once released
        playerSessionHandle = null;
    }

    @Override
    public void prepareSource() {
        // Session info is created only once, so repeated prepareSource calls reuse it and only add
        // another placeholder.
        if (this.sourceInfo == null) {
            this.sourceInfo = new SourceInfo();
            if (this.playerSessionHandle != null) {
                // The current session value is copied in before the listener is registered, so
                // sourceInfo starts with that value instead of waiting for the next change.
                this.sourceInfo.value = this.playerSessionHandle.getValue();
                this.playerSessionHandle.addListener(this.sourceInfo);
            }
        }

        // when we initially prepare ourselves, add a loading placeholder while items are resolved
        //noinspection ConstantConditions
        addChild(new LoadErrorEvent(null));
    }

    /**
     * Collects leaf sources depth-first in child order: a resolver with no children counts as a
     * leaf itself, nested resolvers are expanded recursively, and every other child is added as
     * is; e.g. children [ResolvedSource A, resolver R holding B and C] give [A, B, C].
     */
    public ArrayList<MediaSourceGroup> flattenSources() {
        ArrayList<MediaSourceGroup> sources = new ArrayList<>();

        // if we don't have any children, we are the only source
        if (this.getChildCount() == 0) {
            sources.add(this);
        } else {
            for (int i = 0; i < this.getChildCount(); i++) {
                MediaSourceGroup child = this.getChild(i);
                if (child instanceof MediaItemResolverMediaSource) {
                    sources.addAll(((MediaItemResolverMediaSource)child).flattenSources());
                } else {
                    sources.add(child);
                }
            }
        }

        return sources;
    }

    public void resolveItem(MediaItem item) {
        // Without expansion the item goes to onItemsResolved as a one-element list, so it becomes
        // a single ResolvedSource if it has a source, or a load error if it does not.
        if (!expandChildren) {
            ArrayList<MediaItem> list = new ArrayList<>();
            list.add(item);
            onItemsResolved(item, list);
        } else {
            ArrayList<MediaItem> resolvedItems = new ArrayList<>();
            for (int j = 0; j < timeline.size(); ++j) {
                resolvedItems.add(timeline.get(j));
            }

            // A lookup starts only when no timeline entries were collected, no request is
            // outstanding and the item has a delegate; in every other case the call adds nothing.
            if (resolvedItems.isEmpty() &&
                    pendingRequest == null &&
                    item.getMediaItemDelegate() != null) {

                final MediaItemDelegate delegate = item.getMediaItemDelegate();
                final MediaItemResponseListener<MediaItem> listener = new MediaItemResponseListener<MediaItem>() {
                    @Override
                    public void onMediaItemsAvailable(@NonNull List<MediaItem> items) {
                        // Items are handed on before pendingRequest is cleared, so the request
                        // still counts as outstanding while onItemsResolved builds children.
                        onItemsResolved(item, items);
                        pendingRequest = null;
                    }
                };

                // The returned request is kept so release can cancel it and later resolve calls do
                // not start a second lookup.
                pendingRequest = delegate.getMediaItem(telemetryListener, item, listener);
            }
        }
    }

    /**
     * Starts resolution of this source's own item if no lookup is outstanding, holding this
     * object's lock so it runs under the same monitor as release and onItemsResolved.
     */
    public void resolveInitial() {
        if (pendingRequest == null) {
            final MediaItem item = mediaItem;
            synchronized (this) {
                resolveItem(item);
            }
        }
    }

    @SuppressWarnings("WeakerAccess")
    public synchronized void onItemsResolved(MediaItem item, @NonNull List<MediaItem> items) {
        // Copying the list means later changes to the caller's list cannot affect the loops below.
        final List<MediaItem> resolvedItems = new ArrayList<>(items);

        // An empty result is reported as a load error for the requested item, and no child is
        // added.
        if (resolvedItems.isEmpty()) {
            ((MediaSourceManager.CallbackAdapter) this.callback).listener.onLoadError(
                    item, new WeakReference<MediaSourceGroup>(this));

            return;
        }

        // A single result is playable only if it carries a source; otherwise it is reported as a
        // load error for the requested item, not for the resolved one.
        if (resolvedItems.size() == 1) {
            final MediaItem resolvedItem = resolvedItems.get(0);
            if (resolvedItem.getSource() == null) {
                ((MediaSourceManager.CallbackAdapter) this.callback).listener.onLoadError(
                        item, new WeakReference<MediaSourceGroup>(this));
            } else {
                ((MediaSourceManager.CallbackAdapter) this.callback).listener.onLoadSuccess(resolvedItem);

                addChild(new ResolvedSource(
                        new ItemMediaSource(this.sourceFactory,
                                resolvedItem,
                                this.mediaSourceListener,
                                this.playerSessionHandle,
                                this.config),
                        resolvedItem,
                        this.playerSessionHandle));
            }

            return;
        }

        // Several results add one nested resolver per item with expansion on, sharing this
        // source's factory, callback, listener, session handle and config; e.g. three items add
        // three resolvers.
        for (int i = 0; i < resolvedItems.size(); i++) {
            final MediaItem resolvedItem = resolvedItems.get(i);
            addChild(new MediaItemResolverMediaSource(
                    this.sourceFactory,
                    this.telemetryListener,
                    this.callback,
                    resolvedItem,
                    this.mediaSourceListener,
                    this.playerSessionHandle,
                    this.config,
                    true));
        }

        final ArrayList<MediaSourceGroup> children = new ArrayList<>();
        for (int i = 0; i < timeline.size(); ++i) {
            children.add(timeline.get(i));
        }

        // Only the first child starts resolving here; the other children stay unresolved until
        // resolveInitial is called on them.
        final MediaItemResolverMediaSource firstChild = (MediaItemResolverMediaSource) children.get(0);
        firstChild.resolveInitial();
    }

    /**
     * Prunes the tree to the branch holding item, compared by reference: childless resolvers for
     * other items are dropped, other resolvers recurse, and non-resolver children are dropped
     * unless they are a ResolvedSource for item. Indices are gathered first and removed in one
     * call so removal does not shift positions during the loop.
     */
    public void removeItem(MediaItem item) {
        List<Integer> indiciesToRemove = new ArrayList<>();
        for (int i = 0; i < this.getChildCount(); i++) {
            MediaSourceGroup child = this.getChild(i);
            if (child instanceof MediaItemResolverMediaSource) {
                MediaItemResolverMediaSource resolverChild = (MediaItemResolverMediaSource)child;
                if (resolverChild.getChildCount() == 0 &&
                        resolverChild.mediaItem != item) {
                    indiciesToRemove.add(i);
                } else {
                    resolverChild.removeItem(item);
                }
            } else {
                if (!(child instanceof ResolvedSource) || ((ResolvedSource) child).mediaItem != item) {
                    indiciesToRemove.add(i);
                }
            }
        }

        removeChildren(indiciesToRemove);
    }

    @Override
    public void onError(RuntimeException e) {
        // A resolver failure becomes a load-error child carrying this source's item and the
        // original exception as its cause.
        addChild(new LoadErrorEvent(new MediaItemIOException(mediaItem, e)));
    }

    public static class MediaItemIOException extends IOException {
        /**
         * Transient, so the item is left out if the exception is serialized.
         */
        public final transient MediaItem mediaItem;

        public MediaItemIOException(MediaItem mediaItem, Throwable cause) {
            super(cause);
            this.mediaItem = mediaItem;
        }

        public MediaItem getMediaItem() {
            return mediaItem;
        }
    }

    public interface ResolverCallback {}

}
