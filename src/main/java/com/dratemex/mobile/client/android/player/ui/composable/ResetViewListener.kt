/*
 * Calls onReset for a reset view only when the view is a PlayerView and the callback is non-null,
 * and otherwise does nothing.
 */
package com.dratemex.mobile.client.android.player.ui.composable

import android.view.View
import com.dratemex.mobile.client.android.player.ui.PlayerView
import kotlin.Unit

internal class ResetViewListener(
    private val onReset: ((PlayerView) -> Unit)?
) : (View) -> Unit {
    
    override fun invoke(view: View) {
        (view as? PlayerView)
                ?.let { onReset?.invoke(it) }
    }

}
