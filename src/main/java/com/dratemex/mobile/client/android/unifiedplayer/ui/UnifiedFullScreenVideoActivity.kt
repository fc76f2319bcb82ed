/*
 * Full-screen activity that shows the unified player layout and binds playerView to its player
 * view.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui

import com.dratemex.mobile.client.android.player.ui.FullscreenVideoActivity
import com.dratemex.mobile.client.android.unifiedplayer.PlayerLayouts
import com.dratemex.mobile.client.android.unifiedplayer.PlayerViewIds

class UnifiedFullScreenVideoActivity : FullscreenVideoActivity() {

    override fun setupContentView() = run {
        setContentView(PlayerLayouts.oath_player_layout)
        // findViewById only sees the content set on the line above, so these two calls must keep
        // this order.
        playerView = findViewById(PlayerViewIds.simple_arrowplayer_view)
    }
}
