package com.yahoo.mobile.client.android.yvideosdk;

import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the SAPI items of a toolbox the size of the container they play in, so that their stream
 * is picked for it; with continuous play on, every queued item gets it, else only the current one.
 */
public class ContainerWidthHeightSetter {
    private final MediaPlayerManager mediaPlayerManager;
    private final List<MediaItem> mediaItems = new ArrayList<>();
    private boolean isContinuousPlayEnabled;

    public ContainerWidthHeightSetter(MediaPlayerManager mediaPlayerManager) {
        this.mediaPlayerManager = mediaPlayerManager;
    }

    public void setIsContinuousPlayEnabled(boolean isContinuousPlayEnabled) {
        this.isContinuousPlayEnabled = isContinuousPlayEnabled;
    }

    public void setMediaItems(List<MediaItem> items) {
        mediaItems.clear();
        if (items != null) {
            mediaItems.addAll(items);
        }
    }

    public void setContainerWidthHeight(int height, int width) {
        List<MediaItem> items = new ArrayList<>();
        if (isContinuousPlayEnabled) {
            items.addAll(mediaItems);
        }
        MediaItem current = mediaPlayerManager.getCurrentMediaItem();
        if (current != null && !items.contains(current)) {
            items.add(current);
        }
        for (MediaItem item : items) {
            if (item instanceof SapiMediaItem) {
                ((SapiMediaItem) item).setContainerWidth(width);
                ((SapiMediaItem) item).setContainerHeight(height);
            }
        }
    }
}
