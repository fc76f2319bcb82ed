/*
 * Hosts a PlayerView made by a PlayerViewBuilder inside Compose through AndroidView. The factory
 * yields a PlayerView directly, so the reset, release and update wrappers need no cast. Each
 * update pass sets the mute flag and the media item before the caller's update runs.
 */
package com.dratemex.mobile.client.android.player.ui.composable

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.player.ui.PlayerView
import com.dratemex.mobile.client.android.player.ui.widget.PlayerViewBuilder
import kotlin.Unit

@Composable
fun ComposablePlayerView(
    mediaItem: MediaItem<*, *, *, *, *, *>,
    playerViewBuilder: PlayerViewBuilder,
    initializeMuted: Boolean = false,
    modifier: Modifier = Modifier.fillMaxSize(1.0f),
    onReset: ((PlayerView) -> Unit)? = null,
    onRelease: (PlayerView) -> Unit,
    update: (PlayerView) -> Unit
) {
    // A builder result that is not a PlayerView makes the factory throw a ClassCastException when
    // the view is first created.
    AndroidView(
        factory = PlayerViewFactory(playerViewBuilder),
        modifier = modifier,
        onReset = ResetPlayerViewListener(onReset),
        onRelease = ReleasePlayerViewListener(onRelease),
        update = PlayerViewConfigurer(
            initializeMuted,
            mediaItem,
            update
        ))
}
