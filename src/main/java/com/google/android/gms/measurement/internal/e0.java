package com.google.android.gms.measurement.internal;

import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;
import com.dratemex.mobile.client.android.player.extensions.MediaItemObserver;

import java.lang.ref.WeakReference;

/**
 * A shrunk holder class in a library package; kind 11 is the B-cookie provider's disk-cache
 * store token, which the cache only holds. Kind 10 is the video player's media item observer while
 * no view observes the player's items: it does nothing with them.
 */
public final class e0 implements MediaItemObserver {
    public final int kind;

    /** Made and dropped by the ad container's constructor; kind 0. */
    public e0() {
        this(0);
    }

    public e0(int kind) {
        this.kind = kind;
    }

    @Override
    public void onMediaItemAttached(MediaItem mediaItem, WeakReference contextWeakReference) {
    }

    @Override
    public void onMediaItemDetached(MediaItem mediaItem) {
    }
}
