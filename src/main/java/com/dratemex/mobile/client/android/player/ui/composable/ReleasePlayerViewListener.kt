/*
 * Passes the hosted PlayerView to the caller's onRelease callback when AndroidView releases it.
 */
package com.dratemex.mobile.client.android.player.ui.composable

import com.dratemex.mobile.client.android.player.ui.PlayerView
import kotlin.Unit

internal class ReleasePlayerViewListener(
    private val onRelease: (PlayerView) -> Unit
) : (PlayerView) -> Unit {
    
    override fun invoke(it: PlayerView) {
        onRelease(it)
    }

}
