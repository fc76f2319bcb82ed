/*
 * Opens a DebugPlayerSyncView overlay inside the nearest PlayerView ancestor when this control is
 * clicked. The first click creates the overlay, stores it and adds it to that PlayerView. Later
 * clicks reuse the stored overlay: they remove it, add it again and make its
 * player_sync_debug_view visible. If no PlayerView ancestor is found, nothing is added, but a
 * first click still creates and keeps the overlay.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.flurry.android.ymadlite.R
import com.dratemex.mobile.client.android.player.ui.DebugSettingControlView
import com.dratemex.mobile.client.android.player.ui.PlayerView

class UnifiedPlayerDebugSettingControlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : DebugSettingControlView(context, attrs, defStyleAttr) {

    /**
     * Holds the single overlay instance, which is created on the first click and reused
     * afterwards.
     */
    private var debugOverlayView: DebugPlayerSyncView? = null

    init {
        visibility = View.VISIBLE
        setOnClickListener {
            debugOverlayView?.let { existingOverlay ->
                var parent = parent

                var playerv: PlayerView? = null

                while (parent != null) {
                    if (parent is PlayerView) {
                        playerv = parent
                        break
                    }

                    parent = parent.parent
                }

                playerv?.let {
                    // Removing and re-adding moves the overlay to the end of the child list, so it
                    // draws above the player's other children.
                    it.removeView(existingOverlay)
                    it.addView(existingOverlay)
                    existingOverlay.findViewById<View>(R.id.player_sync_debug_view).visibility = View.VISIBLE
                }

                return@setOnClickListener
            }

            var playerv: PlayerView? = null
            var parent = parent

            // Adding the overlay to the PlayerView triggers its onAttachedToWindow, which finds
            // that PlayerView and registers for telemetry.
            debugOverlayView = DebugPlayerSyncView(context).apply {
                setupViews(context)
            }

            while (parent != null) {
                if (parent is PlayerView) {
                    playerv = parent
                    break
                }

                parent = parent.parent
            }

            playerv?.let {
                it.addView(debugOverlayView)
                debugOverlayView!!.findViewById<View>(R.id.player_sync_debug_view).visibility = View.VISIBLE
            }
        }
    }

}
