package com.yahoo.rn.video

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl
import com.dratemex.mobile.client.android.player.ui.PlayerRepository
import com.dratemex.mobile.client.android.player.ui.PlayerView
import com.dratemex.mobile.client.android.player.ui.SubtitleView
import com.dratemex.mobile.client.android.player.ui.VideoSurfaceLayout
import com.quatador.mobile.ads.yahooaxidmanager.utils.SwitchFunction
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem

/**
 * Owns a VDMS [PlayerView] binding and runs all work on it on the main thread.
 */
internal class PlayerStateReporter(
    private val context: Context,
    private val onSnapshot: (Map<String, Any?>) -> Unit,
    private val onError: (String) -> Unit,
) {

    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * Volatile because these fields are read off the main thread but written on it.
     */
    @Volatile
    private var released: Boolean = false

    @Volatile
    private var playerBinding: VideoController? = null

    init {
        // The binding may stay null until the posted block runs when constructed off the main
        // thread.
        runOnMain {
            playerBinding = VideoController(
                PlayerView(context), SubtitleView(context), VideoSurfaceLayout(context), AudioFocusManager(context),
                { SwitchFunction(11).invoke(it) }, { onSnapshot(it.toMap()) }, onError, { SwitchFunction(12).invoke(it) },
            ).also {
                it.playerView.addView(it.surfaceLayout)
                it.playerView.addView(it.subtitleView)
            }
        }
    }

    fun getSourceUrl(): String? {
        val stub = playerBinding ?: return null
        // Reads player state directly and may be called from any thread.
        if (stub.released || stub.state.isPlayingAd) return null
        val clarity = stub.playerView.player
        val media = (clarity as VDMSPlayerImpl?)?.getCurrentMediaItem() as? SapiMediaItem ?: return null
        val source = media.getSource() ?: return null
        // Only sources without an m0() value report a URL.
        val sourceType = source.sourceType
        // Returns null when the source has an m0() value; only sources where it is null or empty
        // report a URL.
        if (!sourceType.isNullOrEmpty()) return null
        val url = source.streamingUrl
        return if (url.isNullOrEmpty()) null else url
    }

    /** Reports an event tagged [where] against the bound player on the main thread. */
    fun reportEvent(where: String, inPipMode: Boolean) {
        withSnapshot { binding ->
            binding.reportEvent(where, inPipMode)
        }
    }

    /** Runs [action] on the main thread with the bound player, if any. */
    fun withSnapshot(action: (VideoController) -> Unit) {
        runOnMain {
            val binding = playerBinding
            // Released and binding are re-checked on the main thread, since a posted block can run
            // after release.
            if (binding != null && !released) action(binding)
        }
    }

    fun runOnMain(block: () -> Unit) {
        // Runs inline on the main thread, so callers there see the effects synchronously.
        // Otherwise the block is posted and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
            return
        }
        mainHandler.post { block() }
    }

    fun applyMode(mode: String) {
        withSnapshot { binding ->
            binding.applyMode(mode)
        }
    }

    fun getPlayerView(): PlayerView? = playerBinding?.playerView

    // The commands of the module's player functions and of the view's props:
    // each runs on the main thread with the bound player, as withSnapshot runs it.

    /** Plays the video of [source]: its uuid, experience name and start position. */
    fun load(source: Map<String, Any?>) {
        val uuid = source["uuid"] as? String ?: return
        val params = VideoSourceParams(
            uuid, source["experienceName"] as? String ?: "", (source["positionMs"] as? Number)?.toDouble(),
        )
        withSnapshot { c ->
            c.pendingSeekMs = params.positionMs?.toLong()
            c.playerView.setMediaSource(c.toMediaItem(params) as MediaItem<*, *, *, *, *, *>)
        }
    }

    fun play() = withSnapshot { SwitchFunction(18).invoke(it) }

    fun pause() = withSnapshot { SwitchFunction(17).invoke(it) }

    fun stop() = withSnapshot { SwitchFunction(19).invoke(it) }

    /** Seeks the bound player; before one is bound, the position waits for it. */
    fun seekTo(positionMs: Double) = withSnapshot { c ->
        val player = c.playerView.player
        if (player == null) c.pendingSeekMs = positionMs.toLong() else player.seekTo(positionMs.toLong())
        c.updateState { it.copy(positionMs = positionMs) }
    }

    fun setMuted(muted: Boolean) = withSnapshot { c ->
        c.muted = muted
        c.applyVolume()
        c.updateState { it.copy(isMuted = muted) }
    }

    fun setClosedCaptionsEnabled(enabled: Boolean) = withSnapshot { it.subtitleView.setInAppCaptionsEnabled(enabled) }

    fun setClosedCaptionBottomPaddingFraction(fraction: Float) = withSnapshot { c ->
        c.subtitleBottomFraction = fraction
        c.updateSubtitleLayout(fraction)
    }

    fun setPreload(preload: Boolean) = withSnapshot { c ->
        c.preloadPending = preload
        c.needsPrepare = preload
        c.prepareIfNeeded()
    }

    /** Prepares the bound player to play, without starting it (the module's prepare). */
    fun prepareIfNeeded() = withSnapshot { SwitchFunction(13).invoke(it) }

    fun setAdOverlayTopChromeInset(inset: Float) = withSnapshot { c ->
        c.overlayOffsetDp = inset.toDouble()
        c.applyAdOverlayInset()
    }

    fun videoAspectRatio(): Float? = playerBinding?.videoAspectRatio

    /** The latest playback snapshot, as the onSnapshot event carries it. */
    fun snapshot(): Map<String, Any>? = playerBinding?.state?.toMap()

    /**
     * The keyframe of the current stream's segment that the byte range [offset]..+[length] holds,
     * decoded into the scrub frame cache under [file]'s name and at most [maxDimension] wide or
     * high: its uri and size; null when there is no stream or nothing decodes.
     */
    fun decodeScrubKeyframe(offset: Long?, length: Long?, maxDimension: Int, file: java.io.File): Map<String, Any?>? {
        val url = getSourceUrl() ?: return null
        val reactContext = context as? com.facebook.react.bridge.ReactApplicationContext ?: return null
        val spec = VideoScrubber.extractKeyframe(reactContext, url, offset, length, file.name, maxDimension) ?: return null
        return mapOf("uri" to spec.uri, "width" to spec.width, "height" to spec.height)
    }

    /** In the background the player pauses. */
    fun appEnteredBackground() = pause()

    /** Releases the player; commands after it do nothing. */
    fun release() {
        runOnMain {
            val binding = playerBinding ?: return@runOnMain
            if (released) return@runOnMain
            released = true
            binding.released = true
            binding.cancelPendingRetry()
            binding.playerView.player?.let { PlayerRepository.instance.destroyPlayer(it) }
            binding.playerView.setPlayer(null)
        }
    }
}
