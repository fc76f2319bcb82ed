/*
 * A WebView that hosts the annotation page and binds to a player. bind moves the cue, telemetry
 * and playback listeners from the old player to the new one and copies its SapiMediaItem into the
 * publisher. The annotation plugin and its label are looked up through the player view, and the
 * back and forward keys move through the page history.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.webview

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.webkit.WebView
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.ui.PlayerBindable
import com.dratemex.mobile.client.android.player.ui.PlayerEventAdapter
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem
import com.dratemex.mobile.client.android.unifiedplayer.ui.Plugin
import com.dratemex.mobile.client.android.unifiedplayer.ui.UnifiedPlayerView
import com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.AnnotationPlugin
import com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.state.AnnotationPublisherImpl

class VideoAnnotationWebview
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null
) : WebView(context, attrs), PlayerBindable {

    var player: VDMSPlayer? = null
    var currentExperienceMode: String? = null
    val cueListener: AnnotationCueListener = AnnotationCueListener(this)
    internal val telemetryListener: AnnotationEventListener = AnnotationEventListener(this)
    private val uiListener: PlayerEventAdapter = PlayerEventAdapter(this, 10)
    var annotationPublisherImpl = AnnotationPublisherImpl(this)

    // -1 when no cue entry is pending; AnnotationCueListener.onCueEnter sets it and clears it
    // outside the ready state.
    var cueEntryIndexWhenAnnotationIsInReadyState = -1

    // Null when there is no player view, when it is not a UnifiedPlayerView, or when its
    // annotation plugin is absent or not an AnnotationPlugin.
    val annotationPlugin: AnnotationPlugin?
        get() = playerView
            ?.let { it as? UnifiedPlayerView }
            ?.let { (it.plugins["annotation"] as Plugin?) }
            ?.let { it as? AnnotationPlugin }

    val handlerUrl: String?
        get() = annotationPlugin?.label

    override fun bind(player: VDMSPlayer?) {
        // Listeners are removed from the previous player first, so they are never left on it or
        // added twice; passing null only detaches them.
        this.player?.apply {
            removeCueListener(cueListener)
            removeTelemetryListener(telemetryListener)
            removePlaybackEventListener(uiListener)
        }
        this.player = player
        this.player?.apply {
            addCueListener(cueListener)
            addTelemetryListener(telemetryListener)
            addPlaybackEventListener(uiListener)
            currentMediaItem?.let {
                // A current item of any other type leaves the publisher's previous media item in
                // place.
                if (it is SapiMediaItem) {
                    annotationPublisherImpl.mediaItem = it
                }
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                // Back and forward move through the page history and consume the key when they
                // can; otherwise the default handling runs.
                if (canGoBack()) {
                    goBack()
                    return true
                }
                super.onKeyDown(keyCode, event)
            }
            KeyEvent.KEYCODE_FORWARD -> {
                if (canGoForward()) {
                    goForward()
                    return true
                }
                super.onKeyDown(keyCode, event)
            }
            else -> super.onKeyDown(keyCode, event)
        }
    }
}
