/*
 * Forwards a reset PlayerView to the caller's onReset callback, and does nothing when that
 * callback is null.
 */
package com.dratemex.mobile.client.android.player.ui.composable

import com.dratemex.mobile.client.android.player.ui.PlayerView
import kotlin.Unit

internal class ResetPlayerViewListener(
    private val onReset: ((PlayerView) -> Unit)?
) : (PlayerView) -> Unit {
    
    override fun invoke(it: PlayerView) {
        onReset?.invoke(it)
    }

}
