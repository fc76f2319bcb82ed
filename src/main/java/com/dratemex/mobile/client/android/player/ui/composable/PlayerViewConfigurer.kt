/*
 * Configures a PlayerView on each AndroidView update pass.
 */
package com.dratemex.mobile.client.android.player.ui.composable

import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.player.ui.PlayerView
import kotlin.Unit

internal class PlayerViewConfigurer(
    private val initializeMuted: Boolean,
    private val mediaItem: MediaItem<*, *, *, *, *, *>,
    private val update: (PlayerView) -> Unit
) : (PlayerView) -> Unit {
    
    override fun invoke(it: PlayerView) {
        it.initializeMuted = initializeMuted
        // This runs after initializeMuted is assigned, so the flag is already set when the media
        // source is applied.
        it.setMediaSource(mediaItem)
        update(it)
    }

}
