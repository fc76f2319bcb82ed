/*
 * Builds the hosted PlayerView from a PlayerViewBuilder.
 */
package com.dratemex.mobile.client.android.player.ui.composable

import android.content.Context
import com.dratemex.mobile.client.android.player.ui.PlayerView
import com.dratemex.mobile.client.android.player.ui.widget.PlayerViewBuilder

internal class PlayerViewFactory(
    private val playerViewBuilder: PlayerViewBuilder
) : (Context) -> PlayerView {
    
    override fun invoke(it: Context): PlayerView {
        // The Context argument is unused. A build result that is not a PlayerView throws a
        // ClassCastException here.
        return playerViewBuilder.build() as PlayerView
    }

}
