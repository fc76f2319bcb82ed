package com.dratemex.mobile.client.android.player.extensions;

import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;

import java.lang.ref.WeakReference;

public interface MediaItemObserver {
    void onMediaItemAttached(MediaItem mediaItem, WeakReference contextWeakReference);

    void onMediaItemDetached(MediaItem mediaItem);
}
