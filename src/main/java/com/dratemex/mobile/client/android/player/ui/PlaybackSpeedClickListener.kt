/*
 * Each instance is bound to one speed option. Clicking it applies that speed only if it differs
 * from the view's current speed, and closes the popup in every case. A new speed is stored on the
 * view, shown as text, and reported as a telemetry event. It is pushed to the media3 player only
 * once that player is initialized.
 */
package com.dratemex.mobile.client.android.player.ui

import android.view.View
import com.dratemex.mobile.client.android.analytics.events.playerui.PlaybackSpeedChangeEvent
import com.dratemex.mobile.client.android.player.PlaybackParameters
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl

class PlaybackSpeedClickListener(val mSpeed: Float, val mView: PlayBackSpeedControlView) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The old speed is captured before it is overwritten, so the event carries both values,
        // e.g. from 1.0 to 1.5.
        val currentSpeed = mView.currentSpeed
        if (mSpeed != currentSpeed) {
            mView.currentSpeed = mSpeed
            val player = mView.player
            if (player != null) {
                val playbackParams = PlaybackParameters(mSpeed)
                val vdmsPlayer = player as VDMSPlayerImpl
                // Before initialization only the view's stored speed and label change.
                if (vdmsPlayer.isPlayerInitialized) {
                    vdmsPlayer.player.playbackParameters = androidx.media3.common.PlaybackParameters(mSpeed)
                }
            }
            mView.setText(PlayBackSpeedControlView.formatSpeed(mView.currentSpeed))
            val player2 = mView.player
            if (player2 != null) {
                (player2 as VDMSPlayerImpl).postTelemetryEvent(PlaybackSpeedChangeEvent(currentSpeed, mSpeed))
            }
        }
        // The popup is dismissed even when the chosen speed equals the current one.
        mView.speedPopup?.dismiss()
    }
}
