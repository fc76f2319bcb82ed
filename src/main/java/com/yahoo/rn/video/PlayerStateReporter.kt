package com.yahoo.rn.video

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.dratemex.mobile.client.android.player.ui.PlayerView
import com.dratemex.mobile.client.android.player.z0
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem

/**
 * Owns a VDMS [PlayerView] binding and runs all work on it on the main thread.
 */
internal class PlayerStateReporter(
    context: Context,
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
        runOnMain { playerBinding = VideoController(PlayerView(context)) }
    }

    fun getSourceUrl(): String? {
        val stub = playerBinding ?: return null
        // Reads player state directly and may be called from any thread.
        if (stub.released || stub.state.stateFlag) return null
        val clarity = stub.playerView.player
        val media = (clarity as z0?)?.B() as? SapiMediaItem ?: return null
        val source = media.z0() ?: return null
        // Only sources without an m0() value report a URL.
        val sourceType = source.m0()
        // Returns null when the source has an m0() value; only sources where it is null or empty
        // report a URL.
        if (!sourceType.isNullOrEmpty()) return null
        val url = source.X0()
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
}
