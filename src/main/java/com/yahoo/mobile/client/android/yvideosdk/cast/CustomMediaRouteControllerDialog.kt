/*
 * Shows Play/Pause buttons in the media route controller dialog and keeps their enabled state in
 * step with playback status messages from CastManager's custom protocol. When the control view is
 * built, both buttons start disabled, a listener is registered and a status query is sent. Each
 * reply's playbackState then enables one button and disables the other, or disconnects and
 * dismisses the dialog on "ended" or "error". A click disables the clicked button, sends the
 * command and queries status again, so the buttons stay off until the next reply.
 */
package com.yahoo.mobile.client.android.yvideosdk.cast

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button

import androidx.mediarouter.app.MediaRouteControllerDialog

import com.yahoo.mobile.client.android.yvideosdk.R
import com.yahoo.mobile.client.android.yvideosdk.cast.data.CastDataHelper
import com.yahoo.mobile.client.android.yvideosdk.cast.data.generated.caststatus.CastStatus

/**
 * Custom extension of [MediaRouteControllerDialog] which adds Play/Pause buttons that are
 * enabled according to the cast status received over the custom protocol.
 */
class CustomMediaRouteControllerDialog : MediaRouteControllerDialog, View.OnClickListener {
    val tag = "CustMediaRteCtrlDialog"
    private lateinit var pauseButton: Button
    private lateinit var playButton: Button
    private var myOwnerActivity: Activity? = null

    /**
     * Whether the play button should restart the video instead of resuming it.
     */
    var doesPlayButtonRestartVideo = false

    constructor(context: Context) : super(context)
    constructor(context: Context, theme: Int) : super(context, theme)

    /**
     * Both buttons stay disabled until the first status reply arrives. The listener is added
     * before the query is sent so that the reply is delivered to it.
     */
    override fun onCreateMediaControlView(savedInstanceState: Bundle?): View? {
        val controller = layoutInflater.inflate(R.layout.custom_media_route_controller_dialog, null)
        pauseButton = controller.findViewById(R.id.cast_pause_button) as Button
        pauseButton.setOnClickListener(this)
        playButton = controller.findViewById(R.id.cast_play_button) as Button
        playButton.setOnClickListener(this)
        myOwnerActivity = ownerActivity
        pauseButton.isEnabled = false
        playButton.isEnabled = false
        CastManager.getInstance().addCustomProtocolListener(listener)
        CastManager.getInstance().queryStatusWithCustomProtocol()
        return controller
    }

    // Removes the listener added in onCreateMediaControlView.
    override fun onDetachedFromWindow() {
        // The listener refers to this dialog, so without this removal CastManager would keep
        // calling into a detached dialog.
        super.onDetachedFromWindow()
        CastManager.getInstance().removeCustomProtocolListener(listener)
    }

    /**
     * Handles onClicks for Play/Pause buttons.
     * @param v the view which was clicked.
     * */
    override fun onClick(v: View?) {
        // Disabling the clicked button at once blocks repeated clicks, and the follow-up query
        // asks for the reply that sets both buttons again. A null view or any other id does
        // nothing.
        when (v?.id) {
            R.id.cast_pause_button -> {
                pauseButton.isEnabled = false
                CastManager.getInstance().pauseWithCustomProtocol()
                CastManager.getInstance().queryStatusWithCustomProtocol()
            }
            R.id.cast_play_button -> {
                playButton.isEnabled = false
                if (doesPlayButtonRestartVideo) {
                    CastManager.getInstance().playWithCustomProtocol()
                } else if(!doesPlayButtonRestartVideo) {
                    CastManager.getInstance().playWithCustomProtocol()
                }
                CastManager.getInstance().queryStatusWithCustomProtocol()
            }
        }
    }

    /**
     * When the video is paused, enables the play button for resuming.
     * Also sets doesPlayButtonRestartVideo to false.
     * */
    private fun enablePlayButtonForResume() {
        pauseButton.isEnabled = false
        playButton.isEnabled = true
        // Both button helpers clear this flag, so it is false after every "paused" or "playing"
        // reply.
        doesPlayButtonRestartVideo = false
    }

    /**
     * When the video is playing, enables the pause button.
     */
    private fun enablePauseButton() {
        pauseButton.isEnabled = true
        playButton.isEnabled = false
        doesPlayButtonRestartVideo = false
    }

    /**
     * Used for the terminal "ended" and "error" states: it drops the cast connection and then
     * closes this dialog.
     */
    private fun castManagerDisconnect() {
        CastManager.getInstance().disconnect()
        this.dismiss()
    }

    /**
     * Only data.playbackState is read. A null value or any state not matched below leaves the
     * buttons as they are. The same instance must be passed to both add and remove, which is why
     * it is kept in a field.
     */
    val listener = object : CastDataHelper.CustomProtocolListener {
        override fun onMessage(castStatus: CastStatus) {
            val stateStr: String? = castStatus.data.playbackState
            when (stateStr) {
                "paused" -> {
                    enablePlayButtonForResume()
                }
                "playing" -> {
                    enablePauseButton()
                }
                "ended" -> {
                    castManagerDisconnect()
                }
                "error" -> {
                    castManagerDisconnect()
                }
            }
        }
        override fun onMessageParseException(exception: Exception, messageType: CastDataHelper.MessageType) {
            // Currently not needed.
        }
    }
}
