/*
 * A cast route button that starts casting the bound player when a receiver connects, and drives
 * the player's notification. bind sets up the button through the Cast framework, then moves a
 * telemetry listener, a cast connectivity listener and a click listener from the previous player
 * to the new one. The telemetry listener keeps the latest video and player session ids, and a
 * captions controller keeps the captions flag current. The connectivity listener passes these
 * values to CastManager.startCasting on CONNECTED. Disconnecting hides the notification, and a
 * full disconnect registers the cast manager's session listener again.
 */
package com.dratemex.mobile.client.android.player.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.annotation.DrawableRes
import androidx.mediarouter.R
import com.google.android.gms.cast.framework.CastButtonFactory
import com.dratemex.mobile.client.android.analytics.TelemetryListener
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.ui.cast.CastManager
import com.dratemex.mobile.client.android.player.ui.cast.CastPlaybackListener
import com.dratemex.mobile.client.android.player.ui.cast.CastPlaybackListener.ConnectivityStatus
import com.dratemex.mobile.client.android.player.ui.cast.CustomMediaRouteButton
import com.dratemex.mobile.client.android.player.ui.captions.CaptionsController
import notification.NotificationAction

open class ChromeCastControlView : CustomMediaRouteButton, PlayerBindable {
    /**
     * Uses the media route button style attribute from the mediarouter library as the default
     * style.
     */
    constructor(context: Context, attributeSet: AttributeSet?) :
            this(context, attributeSet, R.attr.mediaRouteButtonStyle) {
    }

    private var player: VDMSPlayer? = null
    private val castManager: CastManager

    private val telemetryListener: TelemetryObserver
    private val castListener: CastConnectivityListener
    /**
     * Both ids start empty and are replaced by each telemetry event; a connection made before any
     * event casts with the empty values.
     */
    private var videoSessionId = ""
    private var playerSessionId: String? = ""
    @DrawableRes
    var notificationIconResId: Int = DrawableIds.ic_player_cast_connected
    private val captionsController: CaptionsController
    private var captionsEnabled: Boolean = false

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr) {
        castManager = CastManager.CastManagerInstanceProvider.getInstance()
        telemetryListener = TelemetryObserver()
        castListener = CastConnectivityListener()
        CastInitializer()
        // The listener keeps captionsEnabled in step with the captions setting. The next line
        // reads the current value, so the field is right before any change is reported.
        captionsController = CaptionsController(context,
            object : CaptionsController.Listener.EnabledChangedListener {
                override fun onEnabledChanged(enabled: Boolean) {
                    captionsEnabled = enabled
                }
            })
        captionsEnabled = captionsController.isEnabled()
    }

    override fun bind(player: VDMSPlayer?) {
        if (castManager.isCastAvailable) {
            setVisibility(View.VISIBLE)
            if (castManager.isCastAvailable) {
                CastButtonFactory.setUpMediaRouteButton(context, this)
            }
            // Old bindings are removed before the new player is stored, so only one player's
            // telemetry feeds the session ids.
            if (this.player != null) {
                // We are setting a new player or null
                (this.player)!!.removeTelemetryListener(telemetryListener)
                castManager.removePlaybackListener(castListener)
                setOnClickListener(null)
            }
            this.player = player
            if (player != null) {
                player.addTelemetryListener(telemetryListener)
                castManager.addPlaybackListener(castListener)
                setOnClickListener(ClickListener(this))
            }
        } else {
            // Without cast support the button takes no space and no listeners are attached.
            setVisibility(GONE)
        }
    }

    /**
     * The captions controller's lifetime follows the window: it is attached here and detached in
     * onDetachedFromWindow.
     */
    public final override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        captionsController.attach()
    }

    public final override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        captionsController.detach()
    }

    private inner class CastConnectivityListener : CastPlaybackListener {
        override fun onConnectivityChanged(connectivityStatus: ConnectivityStatus) {
            // Events that arrive while no player is bound are dropped, disconnects included.
            if (player == null) {
                return
            }
            when (connectivityStatus) {
                ConnectivityStatus.CONNECTED -> {
                    castManager.startCasting(player!!,
                        captionsEnabled,
                        videoSessionId,
                        playerSessionId)
                    // parentPlayerView is resolved when the event arrives. If there is no
                    // enclosing player view or use case, casting still starts but no notification
                    // is sent.
                    parentPlayerView()?.playbackUseCase?.let {
                        val castAction = NotificationAction.Cast(player?.playerId,
                            notificationIconResId, PlaybackUseCase.CAST)
                        it.dispatchNotificationServiceAction(context, castAction)
                    }
                }
                ConnectivityStatus.DISCONNECTING -> {
                    parentPlayerView()?.playbackUseCase?.let {
                        it.dispatchNotificationServiceAction(context, NotificationAction.Hide)
                    }
                }
                ConnectivityStatus.DISCONNECTED -> {
                    // After a disconnect, castManager's session manager listener is added again to
                    // the Cast session manager so that it receives later session events. A null
                    // context or session manager skips this step.
                    val castContext = castManager.castContext
                    if (castContext != null) {
                        val sessionManager = castContext.sessionManager
                        if (sessionManager != null) {
                            sessionManager.addSessionManagerListener(castManager.mSessionManagerListener)
                        }
                    }
                }
                else -> {
                }
            }
        }
    }

    private inner class TelemetryObserver : TelemetryListener {
        override fun onEvent(event: TelemetryEvent) {
            // Every event, whatever its type, overwrites both ids.
            videoSessionId = event.videoSession.videoSessionId
            playerSessionId = event.playerSession.playerSessionId
        }
    }

    internal class ClickListener(private val owner: ChromeCastControlView) : View.OnClickListener {
        override fun onClick(v: View?) {
        }
    }

    companion object {
        private val DEFAULT_VALUE: Int = 0
    }
}
