/*
 * PlayerBindable extension whose media-item change callback does nothing unless overridden.
 */
package com.dratemex.mobile.client.android.player.ui;

import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;

public interface MediaItemListener extends PlayerBindable {
    default void onMediaItemChanged(MediaItem mediaItem) {
    }
}
