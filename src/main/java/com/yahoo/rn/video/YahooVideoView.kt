package com.yahoo.rn.video

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.quatador.mobile.ads.yahooaxidmanager.utils.SwitchFunction
import expo.modules.kotlin.AppContext
import expo.modules.kotlin.viewevent.EventDispatcher
import expo.modules.kotlin.views.ExpoView
import java.io.File
import java.io.FileOutputStream

/**
 * The `<YahooVideo>` view (its callers: the module's props and view functions,
 * PipController and its mode listener and frame pump): it shows the player SDK's PlayerView of a
 * [PlayerStateReporter], which drives it; snapshots and errors reach JavaScript as the view's
 * onSnapshot and onError events. In picture-in-picture the player view moves into a host over the
 * activity's content, and back when PiP ends.
 */
class YahooVideoView(context: Context, appContext: AppContext) : ExpoView(context, appContext) {
    private val onSnapshot by EventDispatcher<Map<String, Any?>>()
    private val onError by EventDispatcher<Map<String, Any?>>()

    @JvmField
    internal val player = PlayerStateReporter(context, { onSnapshot(it) }, { onError(mapOf("error" to it)) })

    /** The host over the activity's content that holds the player view in picture-in-picture. */
    private var pipHost: FrameLayout? = null

    init {
        player.withSnapshot { addView(it.playerView, LayoutParams(MATCH, MATCH)) }
    }

    fun setSource(source: Map<String, Any?>?) {
        if (source != null) player.load(source)
    }

    fun setPaused(paused: Boolean) = if (paused) player.pause() else player.play()

    fun setPreload(preload: Boolean) = player.setPreload(preload)

    fun setMuted(muted: Boolean) = player.setMuted(muted)

    fun setCcEnabled(enabled: Boolean) = player.setClosedCaptionsEnabled(enabled)

    fun setResizeModeProp(mode: String) = player.applyMode(mode)

    fun setCaptionBottomPaddingFraction(fraction: Float) = player.setClosedCaptionBottomPaddingFraction(fraction)

    fun setAdOverlayTopChromeInset(inset: Float) = player.setAdOverlayTopChromeInset(inset)

    /** A PiP-enabled view is the one that picture-in-picture shows. */
    fun setPipEnabled(enabled: Boolean) {
        if (enabled) {
            PipController.setVideoView(this)
        } else if (PipController.videoView === this) {
            PipController.setVideoView(null)
        }
    }

    fun enterFullScreen() = player.withSnapshot { SwitchFunction(10).invoke(it) }

    fun seekTo(positionMs: Double) = player.seekTo(positionMs)

    /** The current video frame as a PNG in the cache folder: its uri and size; null without a frame. */
    fun captureFrame(): Map<String, Any?>? {
        val surface = player.getPlayerView() ?: return null
        val frame: Bitmap = VideoController.findTextureView(surface)?.bitmap ?: return null
        val file = File.createTempFile("frame", ".png", context.cacheDir)
        FileOutputStream(file).use { frame.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return mapOf("uri" to file.toURI().toString(), "width" to frame.width, "height" to frame.height)
    }

    /** The stream URL of the current content; null while there is none or an ad plays. */
    fun contentStreamUrl(): String? = player.getSourceUrl()

    fun videoAspectOrNull(): Float? = player.videoAspectRatio()

    /** Gives [activity] the (hidden) host that the player view moves into for picture-in-picture. */
    fun ensurePipSurfaceHost(activity: Activity) {
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        if (pipHost?.parent === content) return
        (pipHost?.parent as? ViewGroup)?.removeView(pipHost)
        pipHost = FrameLayout(activity).also {
            it.visibility = View.GONE
            content.addView(it, FrameLayout.LayoutParams(MATCH, MATCH))
        }
    }

    /** Moves the player view into [activity]'s PiP host, so the PiP window shows only the video. */
    fun enterPipReparent(activity: Activity) {
        ensurePipSurfaceHost(activity)
        val host = pipHost ?: return
        val playerView = player.getPlayerView() ?: return
        if (playerView.parent === host) return
        removeView(playerView)
        host.addView(playerView, FrameLayout.LayoutParams(MATCH, MATCH))
        host.visibility = View.VISIBLE
        player.withSnapshot { it.ensureEngineBound() }
        player.reportEvent("enter-reparent", true)
    }

    /** Moves the player view back from the PiP host; [rebind] also rebinds the engine to it. */
    fun exitPipReparent(rebind: Boolean) {
        val host = pipHost
        val playerView = player.getPlayerView()
        if (host != null && playerView != null && playerView.parent === host) {
            host.removeView(playerView)
            host.visibility = View.GONE
            addView(playerView, LayoutParams(MATCH, MATCH))
        }
        if (rebind) player.withSnapshot { it.ensureEngineBound() }
        player.reportEvent("exit-reparent", false)
    }

    /** Redraws the video surface (the PiP frame pump calls it on each frame of a transition). */
    @JvmName("invalidateSurface\$react_native_yahoo_video_release")
    fun invalidateSurface() {
        val playerView = player.getPlayerView() ?: return
        (VideoController.findTextureView(playerView) ?: playerView).invalidate()
    }

    private companion object {
        const val MATCH = ViewGroup.LayoutParams.MATCH_PARENT
    }
}
