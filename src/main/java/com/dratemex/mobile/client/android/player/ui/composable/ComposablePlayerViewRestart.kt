/*
 * Hosts a PlayerView inflated from a layout resource inside Compose through AndroidView. The view
 * is inflated once, and on each update pass it gets the mute flag, then the media item, then the
 * caller's update callback. The reset, release and update wrappers act only when the inflated view
 * is a PlayerView, and leave any other root view alone.
 */
package com.dratemex.mobile.client.android.player.ui.composable

import android.content.Context
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.player.ui.PlayerLayouts
import com.dratemex.mobile.client.android.player.ui.PlayerView

@Composable
fun ComposablePlayerView(
    mediaItem: MediaItem<*, *, *, *, *, *>,
    modifier: Modifier = Modifier.fillMaxSize(1.0f),
    context: Context,
    @LayoutRes layout: Int = PlayerLayouts.full_player_layout,
    root: ViewGroup? = null,
    attachToRoot: Boolean = false,
    initializeMuted: Boolean = false,
    onReset: ((PlayerView) -> Unit)? = null,
    onRelease: (PlayerView) -> Unit,
    update: (PlayerView) -> Unit
) {
    // The factory inflates with the context argument rather than the one AndroidView supplies.
    // When attachToRoot is true and root is non-null, LayoutInflater returns root itself, so the
    // wrappers' casts see root.
    AndroidView(
        modifier = modifier,
        factory = InflateViewFactory(context, layout, root, attachToRoot),
        onReset = ResetViewListener(onReset),
        onRelease = ReleaseViewListener(onRelease),
        update = ViewConfigurer(
            initializeMuted,
            mediaItem,
            update
        ))
}
