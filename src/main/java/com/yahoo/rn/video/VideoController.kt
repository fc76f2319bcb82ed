package com.yahoo.rn.video

import android.util.TypedValue
import android.view.TextureView
import android.view.View
import android.view.View.OnLayoutChangeListener
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl
import com.dratemex.mobile.client.android.player.ui.PlayerView
import com.dratemex.mobile.client.android.player.ui.SubtitleView
import com.dratemex.mobile.client.android.player.ui.VideoSurfaceLayout
import com.dratemex.mobile.client.android.player.ui.PlaybackSurface
import com.dratemex.mobile.client.android.player.ui.PlayerRepository
import kotlin.jvm.Volatile

/**
 * Drives a VDMS [PlayerView]: engine binding, playback snapshots, subtitle
 * layout and the ad overlay inset.
 */
internal class VideoController(
    val playerView: PlayerView,
    val subtitleView: SubtitleView,
    val surfaceLayout: VideoSurfaceLayout,
    private val audioFocus: AudioFocusManager,
    val toMediaItem: MediaItemMapper,
    val onStateChanged: (PlaybackSnapshot) -> Unit,
    val onError: (message: String) -> Unit,
    val log: (String) -> Unit,
) {
    /**
     * Read from listener callbacks and written by updateState, so reads must see the latest value.
     */
    @Volatile
    var state = PlaybackSnapshot.IDLE_SNAPSHOT
    @Volatile
    var videoAspectRatio: Float? = null

    var engineId: String? = null
    var initialized = false
    var playWhenReady = false
    @JvmField var muted = true

    var pendingRetry: Runnable? = null
    var bindPending = false
    var bindRetries = 0
    var sequence = 0
    @JvmField var released = false

    var pendingSeekMs: Long? = null

    var lastDurationSec = 0.0
    var lastPositionSec = 0.0

    @JvmField var volume: Float? = null
    var subtitleBottomFraction: Float? = null
    var overlayOffsetDp = 0.0

    var needsPrepare = false
    var preloadPending = false
    val engineListener = EngineEventListener(this)
    private val layoutListener =
        OnLayoutChangeListener { _, _, top, _, bottom, _, oldTop, _, oldBottom ->
            if (top != oldTop || bottom != oldBottom) {
                subtitleBottomFraction?.let { updateSubtitleLayout(it) }
            }
        }

    init {
        // The view starts muted.
        playerView.initializeMuted = true
        subtitleView.addOnLayoutChangeListener(layoutListener)
        playerView.addEventListener(engineListener)
        audioFocus.listener = DimHelper(this)
    }

    /**
     * Rebinds the cached engine when the view has lost its player, e.g. after
     * a reparent.
     */
    fun ensureEngineBound() {
        if (released) return
        if (playerView.player == null) {
            val id = engineId
            if (id == null) {
                log("ensureEngineBound: view unbound and no engine id retained")
                return
            }
            // The cast allows null, so a missing cache entry is reported below instead of
            // throwing.
            val cached = PlayerRepository.instance.playersById[id]
            if (cached == null) {
                log("ensureEngineBound: cached engine gone (id=$id)")
                return
            }
            log("ensureEngineBound: view unbound after reparent -> rebinding cached engine id=$id")
            playerView.setPlayer(cached)
        }
    }

    fun captureEngineId() {
        val player = playerView.player ?: return
        engineId = (player as VDMSPlayerImpl).playerId
    }

    fun prepareIfNeeded() {
        if (released || !preloadPending || !initialized) return
        // Playback is about to start, so the preload is dropped rather than prepared.
        if (playWhenReady) {
            preloadPending = false
            return
        }
        if (!needsPrepare) return
        val player = playerView.player ?: return
        preloadPending = false
        log("preload: prepareToPlay")
        (player as VDMSPlayerImpl).prepareToPlay(0, 0L)
    }

    fun applyPlayWhenReady() {
        if (released) return
        val player = (playerView.player ?: return) as VDMSPlayerImpl
        player.setPlayWhenReady(playWhenReady)
        if (playWhenReady) {
            player.play()
            updateState { it.copy(isPlaying = true) }
        }
    }

    /**
     * Applies the current volume to the engine: silent while muted, otherwise
     * the stored volume or full volume.
     */
    fun applyVolume() {
        // Computed before the released check; e.g. muted gives 0, unmuted with no stored volume
        // gives 1.
        val level = if (muted) 0f else volume ?: 1f
        if (released) return
        val player = playerView.player
        if (player == null) {
            log("engine not bound yet; transport command skipped")
            return
        }
        (player as VDMSPlayerImpl).setVolume(level)
    }

    /**
     * Forces mute, drops the stored volume and publishes the muted snapshot.
     */
    fun reset() {
        muted = true
        volume = null
        applyVolume()
        audioFocus.abandonAudioFocus()
        updateState { it.copy(isMuted = true, audioFocusLost = true) }
    }

    /**
     * Applies a transform to the snapshot and publishes it when it changed.
     */
    fun updateState(transform: (PlaybackSnapshot) -> PlaybackSnapshot) {
        val next = transform(state)
        // Equal snapshots are not published, so repeated events with the same values cause no
        // callback.
        if (next == state) return
        state = next
        onStateChanged(next)
    }

    fun updateSubtitleLayout(bottomPaddingFraction: Float) {
        val fraction = if (bottomPaddingFraction > 0f) {
            bottomPaddingFraction
        } else {
            // Auto: place captions in the bottom letterbox band of the
            // contain-fitted video, derived from the subtitle view's box and
            // the reported aspect.
            var derived: Float? = null
            val ar = videoAspectRatio
            // Only wide video has a band below it; aspect at or below 1 falls back to 0.08.
            if (ar != null && ar > 1f) {
                val h = subtitleView.height.toFloat()
                val w = subtitleView.width.toFloat()
                if (h > 0f && w > 0f) {
                    val scaledH = minOf(h, w / ar)
                    // E.g. a 1000x1000 view with aspect 2: scaledH = 500, band fraction = (1000 -
                    // 500) / 2 / 1000 = 0.25.
                    derived = ((h - scaledH) / 2f / h).coerceIn(0f, 1f)
                }
            }
            derived ?: 0.08f
        }
        subtitleView.setBottomPaddingFraction(fraction)
        // Caption size: 5.33% of the view height in sp, capped at 20sp
        // (20sp when the view has no size yet).
        val density = subtitleView.resources.displayMetrics.density
        val fontSp = if (subtitleView.height > 0 && density > 0f) {
            // E.g. height 1200 px at density 3: 400 dp × 0.0533 ≈ 21.3, capped to 20.
            val spFontSp = subtitleView.height / density * 0.0533f
            if (spFontSp > 20f) 20f else spFontSp
        } else 20f
        val textSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, fontSp,
            subtitleView.context.resources.displayMetrics
        )
        // Apply as a fixed pixel size; skip the redraw when unchanged.
        if (subtitleView.textSizeType == 2 && subtitleView.textSize == textSize) return
        subtitleView.textSizeType = 2
        subtitleView.textSize = textSize
        subtitleView.invalidate()
    }

    /**
     * While an ad plays, pads the ad overlay so it clears the system bars and
     * display cutout overlapping the player; otherwise clears that padding.
     */
    fun applyAdOverlayInset() {
        if (released) return
        val adView = playerView.adViewGroup ?: return
        // Pads the ad view's parent unless that parent is the surface layout, in which case the ad
        // view itself is padded.
        val shrinkTarget = (adView.parent as? ViewGroup)?.takeIf { it !== surfaceLayout } ?: adView
        if (!state.isPlayingAd) {
            if (shrinkTarget.paddingLeft != 0 || shrinkTarget.paddingTop != 0 ||
                shrinkTarget.paddingRight != 0 || shrinkTarget.paddingBottom != 0
            ) {
                log("ad overlay inset cleared")
                shrinkTarget.setPadding(0, 0, 0, 0)
            }
            return
        }
        val viewW = playerView.width
        val viewH = playerView.height
        // Before layout there is no size to clamp against, so the padding is left unchanged.
        if (viewW == 0 || viewH == 0) return

        val decor = playerView.rootView
        // 647 = system bars and display cutout.
        val insets = ViewCompat.getRootWindowInsets(playerView)?.getInsets(647) ?: return
        val decorLoc = IntArray(2)
        playerView.getLocationInWindow(decorLoc)
        val playerLeft = decorLoc[0]
        val playerTop = decorLoc[1]
        val decorRight = decor.width
        val decorBottom = decor.height

        // Overlap of the insets with the player, per edge.
        val left = (insets.left - playerLeft).coerceIn(0, viewW)
        val top = (insets.top - playerTop).coerceIn(0, viewH)
        val right = ((playerLeft + viewW) - (decorRight - insets.right)).coerceIn(0, viewW)
        val bottom = ((playerTop + viewH) - (decorBottom - insets.bottom)).coerceIn(0, viewH)
        val overlap = BarOverlap(left, top, right, bottom)

        val offsetPx = if (overlayOffsetDp <= 0.0) {
            0
        } else {
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                overlayOffsetDp.toFloat(),
                playerView.resources.displayMetrics,
            ).toInt()
        }
        // The offset applies only to the top edge and is clamped so top padding never exceeds the
        // view height.
        val topPad = (overlap.top + offsetPx).coerceIn(0, viewH)

        if (shrinkTarget.paddingLeft != left || shrinkTarget.paddingTop != topPad ||
            shrinkTarget.paddingRight != right || shrinkTarget.paddingBottom != bottom
        ) {
            log("ad overlay inset l=$left t=$topPad r=$right b=$bottom")
            shrinkTarget.setPadding(left, topPad, right, bottom)
        }
    }

    /** Logs the surface state after [where], marked when it happened in picture-in-picture. */
    fun reportEvent(where: String, inPipMode: Boolean) = logSurfaceState(if (inPipMode) "$where/pip" else where)

    /** The resize mode (React Native's contain, cover or stretch) as the surface's scale type. */
    fun applyMode(mode: String) {
        surfaceLayout.scaleType = RESIZE_MODES.indexOf(mode).coerceAtLeast(0)
    }

    fun cancelPendingRetry() {
        pendingRetry?.let { playerView.removeCallbacks(it) }
        pendingRetry = null
    }

    fun logSurfaceState(where: String) {
        if (released) return
        val player = playerView.player
        // A failure reading the surface is logged as null instead of interrupting.
        val surface: PlaybackSurface? = runCatching { surfaceLayout.playbackSurface }.getOrNull()
        val textureView = findTextureView(surfaceLayout)
        log(
            "surface-state[$where] engine=${player != null} begun=${player?.let { (it as VDMSPlayerImpl).playbackHasBegun }}" +
                " ps=${surface?.javaClass?.simpleName} surfaces=${surface?.surfaces?.size ?: -1}" +
                " valid=${surface?.isAttached} tv=${textureView?.width}x${textureView?.height}" +
                " avail=${textureView?.isAvailable} alpha=${textureView?.alpha}"
        )
    }

    // Retries the initial bind after a short delay, giving up after six attempts.
    fun scheduleBindRetry(request: BindRequest) {
        cancelPendingRetry()
        val retries = bindRetries
        // Six retries at 150 ms each add at most about 0.9 s before giving up; bindRetries is not
        // reset here.
        if (retries >= 6) {
            log("initial bind refused; giving up after $retries retries")
            return
        }
        val attempt = retries + 1
        bindRetries = attempt
        val retry = Runnable { request.bind(this, attempt) }
        pendingRetry = retry
        playerView.postDelayed(retry, 150L)
    }

    companion object {
        val RESIZE_MODES = listOf("contain", "cover", "stretch")

        fun applyPendingSeek(c: VideoController) {
            val target = c.pendingSeekMs ?: return
            val player = c.playerView.player ?: return
            // Cleared before seeking so the target is applied only once.
            c.pendingSeekMs = null
            c.log("pending seek applied target=$target")
            (player as VDMSPlayerImpl).seekTo(target)
            c.updateState { it.copy(positionMs = target.toDouble()) }
        }

        fun findTextureView(view: View): TextureView? {
            if (view is TextureView) return view
            if (view is ViewGroup) {
                for (i in 0 until view.childCount) {
                    // Depth-first search; the first TextureView found is returned.
                    findTextureView(view.getChildAt(i))?.let { return it }
                }
            }
            return null
        }
    }
}

/** Makes the player's media item of a source (SwitchFunction kind 11 is it). */
internal typealias MediaItemMapper = (VideoSourceParams) -> Any?

/** A bind of the engine to the controller's view, retried by scheduleBindRetry. */
internal fun interface BindRequest {
    fun bind(controller: VideoController, attempt: Int)
}
