/*
 * Forwards a released view to onRelease only when it is a PlayerView, and ignores any other view
 * without error.
 */
package com.dratemex.mobile.client.android.player.ui.composable

import android.view.View
import com.dratemex.mobile.client.android.player.ui.PlayerView
import kotlin.Unit

internal class ReleaseViewListener(
    private val onRelease: (PlayerView) -> Unit
) : (View) -> Unit {
    
    override fun invoke(view: View) {
        (view as? PlayerView)
                ?.let(onRelease)
    }

}
