package com.dratemex.mobile.client.android.player

import android.content.Context
import android.os.Handler
import android.text.TextUtils
import android.view.Surface
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.l1
import com.doublesymmetry.kotlinaudio.players.d
import com.dratemex.mobile.client.android.player.extensions.PlayerRenderersFactory
import com.dratemex.mobile.client.android.player.ui.PlaybackSurface
import okhttp3.i0

internal abstract class BasePlayer : AbstractPlayerListener() {
    var listenerHolder: PlaybackListenerHolder? = null
    var uiController: PlaybackSurface? = null

    lateinit var context: Context
    var loadRetries: Int = 0
    lateinit var loadControl: ExoPlayerWrapper
    lateinit var mPlayerConfig: PlayerConfig
    var playerHolder: PlayerHolder? = null

    var okHttpClient: i0? = null
    var positionMs: Long = 0

    lateinit var safeExoPlayerListenerAdapter: SafeExoPlayerListenerAdapter

    var pendingMetadata: androidx.media3.common.v? = null
    var surfaces: Array<Surface?>? = null

    lateinit var mainHandler: Handler
    lateinit var mediaSourceFactory: androidx.media3.exoplayer.source.o
    lateinit var adsLoader: androidx.media3.exoplayer.source.ads.b
    lateinit var trackSelector: androidx.media3.exoplayer.trackselection.r

    lateinit var player: d

    abstract fun seekTo(windowIndex: Int, positionMs: Long)

    fun isPlayerInitialized(): Boolean {
        return ::player.isInitialized
    }

    /**
     * Re-initialising first releases the adapter, unregisters it both ways and releases the old
     * player before a new one is built.
     */
    fun initPlayer() {
        if (isPlayerInitialized()) {
            safeExoPlayerListenerAdapter.release()
            player.N0(safeExoPlayerListenerAdapter)
            player.h0(safeExoPlayerListenerAdapter)
            player.u0()
        }
        val context = this.context
        val o1 = com.google.firebase.messaging.o(4)
        val dataSourceFactory = com.datadog.android.log.b(this.okHttpClient)
        // The user agent is kept in a companion field, so it is computed once and shared by every
        // player instance.
        if (TextUtils.isEmpty(userAgent)) {
            userAgent = Util.getUserAgent(context, "Android-VideoSdk")
        }
        dataSourceFactory.d_2 = userAgent
        o1.d = dataSourceFactory
        mediaSourceFactory.g(o1)
        val trackSelectionFactory = com.datadog.android.rum.tracking.a(5)
        trackSelector = androidx.media3.exoplayer.trackselection.r(context, trackSelectionFactory)
        val selector = trackSelector
        val control = loadControl
        val renderersFactory = PlayerRenderersFactory(context)
        renderersFactory.playerConfig = mPlayerConfig
        // The track selector and media source factory must be assigned before this line, since
        // they are passed to the constructor.
        this.player = d(context, renderersFactory, selector, control, mediaSourceFactory)
        player.z0(this.surfaces)
        safeExoPlayerListenerAdapter = SafeExoPlayerListenerAdapter(this)
        player.Q0(safeExoPlayerListenerAdapter)
        // Registers the adapter directly with the wrapped player
        val adapter = safeExoPlayerListenerAdapter
        val exoPlayer = player.b_4 as androidx.media3.exoplayer.h0
        exoPlayer.G3()
        exoPlayer.V1 = adapter
        val createMessage: l1 = exoPlayer.d3(exoPlayer.y)
        createMessage.d(7)
        createMessage.c(adapter)
        createMessage.b()
        // The new player starts with play-when-ready off.
        player.x0(false)
    }

    internal companion object {
        @JvmField
        var userAgent: String = ""
    }
}
