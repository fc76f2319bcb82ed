/*
 * Builds and owns the ExoPlayer engine that the player subclass drives. initPlayer runs from init
 * and can be called again later; each call releases any earlier engine and its listener adapter,
 * then builds a new engine from a CustomRendererFactory set up with the player config, a fresh
 * DefaultTrackSelector using adaptive selection, the current loadControl and an OkHttp-backed
 * media source factory. The bitrate switches in PlaybackSettings reach the track selector through
 * applyPlaybackSettings, which does nothing until an engine exists. The engine is left paused, and
 * starting playback is left to the subclass's prepareToPlay.
 */
package com.dratemex.mobile.client.android.player

import android.content.Context
import android.os.Handler
import android.text.TextUtils
import android.os.Looper
import android.view.Surface
import androidx.media3.common.Format
import androidx.media3.common.util.Util
import androidx.media3.datasource.okhttp.OkHttpDataSource
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.LoadControl
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.ads.AdsLoader
import androidx.media3.exoplayer.trackselection.AdaptiveTrackSelection
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import com.dratemex.mobile.client.android.player.extensions.CustomRendererFactory
import com.dratemex.mobile.client.android.player.ui.PlaybackSurface
import okhttp3.OkHttpClient

/**
 * The ExoPlayer host under [VDMSPlayerImpl]: builds the engine with the SDK's renderers, track
 * selector, load control and OkHttp data sources, and holds what the player reads of it.
 */
abstract class BasePlayer(applicationContext: Context, playerConfig: PlayerConfig, okHttpClient: OkHttpClient?) :
    AbstractPlayerListener() {
    /**
     * Backing field for playbackSurface. Both names read and write this one value.
     */
    var uiController: PlaybackSurface? = null

    /** The surface the video is shown on: [uiController] under the name the player uses. */
    var playbackSurface: PlaybackSurface?
        get() = uiController
        set(value) {
            uiController = value
        }
    /** The player's registration with its playback surface. */
    var surfaceListener: PlayerHolder? = null

    /**
     * Set in init before initPlayer runs, because initPlayer reads it.
     */
    lateinit var context: Context
    var loadRetries: Int = 0
    /**
     * Read only when initPlayer builds an engine, so replacing it takes effect on the next
     * initPlayer call.
     */
    var loadControl: LoadControl = DefaultLoadControl()
    var mPlayerConfig: PlayerConfig = playerConfig
    val config: PlayerConfig get() = mPlayerConfig
    var playerHolder: PlayerHolder? = null

    /**
     * When this is null, each initPlayer call builds a new default OkHttpClient for its data
     * sources.
     */
    var okHttpClient: OkHttpClient? = okHttpClient
    var positionMs: Long = 0

    /**
     * A new adapter is made for each engine. The previous one is released and detached before the
     * previous engine is released.
     */
    lateinit var safeExoPlayerListenerAdapter: SafeExoPlayerListenerAdapter

    /**
     * Only the first surface is attached when an engine is built. A null or empty array leaves the
     * engine with no video surface.
     */
    var surfaces: Array<Surface>? = null

    var mainHandler: Handler = Handler(Looper.getMainLooper())
    var mediaSourceFactory: DefaultMediaSourceFactory = DefaultMediaSourceFactory(applicationContext)
    var adsLoaderPlaceholder: AdsLoader? = null
    /**
     * Throws NullPointerException while adsLoaderPlaceholder is still null.
     */
    val adsLoaderInternal: AdsLoader get() = adsLoaderPlaceholder!!
    lateinit var trackSelector: DefaultTrackSelector

    /**
     * Applied as a cap only while bitrateCapEnabled is on. Changing this field does not call
     * applyPlaybackSettings by itself.
     */
    var mMaxVideoBitrate: Int = Int.MAX_VALUE

    /** The bitrate switches; each change reaches the track selector once the engine exists. */
    inner class PlaybackSettings {
        /** Off: a fixed track, the highest the device supports, instead of adaptive switching. */
        var adaptiveBitrateEnabled = true
            set(value) { field = value; applyPlaybackSettings() }
        /** Off: the video bitrate is not capped at [mMaxVideoBitrate]. */
        var bitrateCapEnabled = true
            set(value) { field = value; applyPlaybackSettings() }
    }

    val playbackSettings = PlaybackSettings()

    /**
     * Starts from the selector's current parameters, so parameters other than these two are kept.
     * For example, with adaptive off, cap on and mMaxVideoBitrate 2_000_000, the selector gets
     * forceHighestSupportedBitrate true and maxVideoBitrate 2_000_000.
     */
    fun applyPlaybackSettings() {
        // Changes made before an engine exists are dropped here but are not lost, because
        // initPlayer calls this again at its end with the stored switch values.
        if (!isPlayerInitialized) return
        trackSelector.setParameters(trackSelector.parameters.buildUpon()
            .setForceHighestSupportedBitrate(!playbackSettings.adaptiveBitrateEnabled)
            .setMaxVideoBitrate(if (playbackSettings.bitrateCapEnabled) mMaxVideoBitrate else Int.MAX_VALUE)
            .build())
    }
    var bitrateEstimate: Long = 0
    var currentFormat: Format? = null

    lateinit var player: ExoPlayer

    /** The engine once it is built, else null. */
    val exoPlayer: ExoPlayer? get() = if (isPlayerInitialized) player else null

    abstract fun prepareToPlay(windowIndex: Int, positionMs: Long)

    /**
     * trackSelector is assigned before player in initPlayer, so once this is true trackSelector is
     * safe to read as well.
     */
    val isPlayerInitialized: Boolean
        get() = ::player.isInitialized

    /**
     * Runs after every property initializer above, so mediaSourceFactory, loadControl and
     * playbackSettings already exist. Property initializers in any subclass have not run yet when
     * initPlayer is called from here.
     */
    init {
        context = applicationContext
        initPlayer()
    }

    fun initPlayer() {
        // The old adapter is released and unhooked before the old engine is released.
        if (isPlayerInitialized) {
            safeExoPlayerListenerAdapter.release()
            player.removeListener(safeExoPlayerListenerAdapter)
            player.clearVideoFrameMetadataListener(safeExoPlayerListenerAdapter)
            player.release()
        }
        val context = this.context
        val dataSourceFactory = OkHttpDataSource.Factory(this.okHttpClient ?: OkHttpClient())
        // userAgent lives in the companion, so the value computed on the first call is reused by
        // every later call and every instance.
        if (TextUtils.isEmpty(userAgent)) {
            userAgent = Util.getUserAgent(context, "Android-VideoSdk")
        }
        dataSourceFactory.setUserAgent(userAgent)
        mediaSourceFactory.setDataSourceFactory(dataSourceFactory)
        val trackSelectionFactory = AdaptiveTrackSelection.Factory()
        // Each engine gets a new selector. Only the two bitrate switches are reapplied to it,
        // through applyPlaybackSettings at the end.
        trackSelector = DefaultTrackSelector(context, trackSelectionFactory)
        val selector = trackSelector
        val control = loadControl
        val renderersFactory = CustomRendererFactory(context)
        renderersFactory.config = mPlayerConfig
        this.player = ExoPlayer.Builder(context, renderersFactory, mediaSourceFactory)
            .setTrackSelector(selector).setLoadControl(control).build()
        player.setVideoSurface(this.surfaces?.firstOrNull())
        safeExoPlayerListenerAdapter = SafeExoPlayerListenerAdapter(this)
        player.addListener(safeExoPlayerListenerAdapter)
        // Registers the adapter directly with the wrapped player
        val adapter = safeExoPlayerListenerAdapter
        player.setVideoFrameMetadataListener(adapter)
        // The new engine starts paused.
        player.playWhenReady = false
        // trackSelector and player both exist at this point, so the stored bitrate switches are
        // applied.
        applyPlaybackSettings()
    }

    /**
     * userAgent stays empty until the first initPlayer call fills it in.
     */
    internal companion object {
        @JvmField
        var userAgent: String = ""
    }
}
