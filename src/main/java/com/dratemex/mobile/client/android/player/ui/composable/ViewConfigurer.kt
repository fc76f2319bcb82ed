/*
 * Configures the view hosted by AndroidView on each update pass, in the same order as
 * PlayerViewConfigurer, but only when the view is a PlayerView.
 */
package com.dratemex.mobile.client.android.player.ui.composable

import android.view.View
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.player.ui.PlayerView
import kotlin.Unit

internal class ViewConfigurer(
    private val initializeMuted: Boolean,
    private val mediaItem: MediaItem<*, *, *, *, *, *>,
    private val update: (PlayerView) -> Unit
) : (View) -> Unit {
    
    /**
     * Each step repeats the safe cast, so a view that is not a PlayerView skips all three steps.
     */
    override fun invoke(view: View) {
        (view as? PlayerView)
                ?.initializeMuted = initializeMuted
        (view as? PlayerView)
                ?.setMediaSource(mediaItem)
        (view as? PlayerView)
                ?.let(update)
    }

}
