package com.dratemex.mobile.client.android.player

import android.content.Context
import android.media.MediaCodec
import android.media.MediaFormat
import android.os.SystemClock
import android.text.TextUtils
import android.util.Pair
import androidx.media3.common.AdPlaybackState
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.ParserException
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.common.Tracks
import androidx.media3.common.VideoSize
import androidx.media3.common.text.Cue
import androidx.media3.common.util.Util
import androidx.media3.datasource.HttpDataSource.HttpDataSourceException
import androidx.media3.exoplayer.ExoPlaybackException
import androidx.media3.exoplayer.mediacodec.MediaCodecRenderer.DecoderInitializationException
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil.DecoderQueryException
import androidx.media3.exoplayer.source.BehindLiveWindowException
import androidx.media3.exoplayer.source.LoadEventInfo
import androidx.media3.exoplayer.source.MediaLoadData
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ads.AdsLoader
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import com.google.common.primitives.Ints
import com.quatador.mobile.ads.sponsoredmoments.utils.SMLog
import com.dratemex.mobile.client.android.analytics.TelemetryEventDecorator
import com.dratemex.mobile.client.android.analytics.TelemetryListener
import com.dratemex.mobile.client.android.analytics.ViewEventListener
import com.dratemex.mobile.client.android.analytics.events.player.AdErrorTelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.AdsLoaderInitializedEvent
import com.dratemex.mobile.client.android.analytics.events.player.HadAdOpportunityYetNoAdFoundTelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.MuteChangeEvent
import com.dratemex.mobile.client.android.analytics.events.player.PlayerRequestedEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.log.BreadcrumbWithTag
import com.dratemex.mobile.client.android.log.TinyLogger
import com.dratemex.mobile.client.android.mediaitemprovider.api.MediaItemDelegate
import com.dratemex.mobile.client.android.mediaitemprovider.api.MediaItemRequest
import com.dratemex.mobile.client.android.mediaitemprovider.api.MediaItemResponseListener
import com.dratemex.mobile.client.android.mediaitemprovider.api.VideoAPITelemetryListener
import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.sapiMediaItemProvider.config.SapiMediaItemProviderConfig
import com.dratemex.mobile.client.android.mediaitemprovider.data.NonceString
import com.dratemex.mobile.client.android.mediaitemprovider.pal.DefaultPal
import com.dratemex.mobile.client.android.player.cue.CueManager
import com.dratemex.mobile.client.android.player.cue.CueMetadataRegistrar
import com.dratemex.mobile.client.android.player.error.ErrorInfo
import com.dratemex.mobile.client.android.player.extensions.MediaItemObserver
import com.dratemex.mobile.client.android.player.listeners.AdErrorListener
import com.dratemex.mobile.client.android.player.listeners.AdEventListener
import com.dratemex.mobile.client.android.player.listeners.AdRequestCanceler
import com.dratemex.mobile.client.android.player.listeners.ClosedCaptionsEventBroadcaster
import com.dratemex.mobile.client.android.player.listeners.CueListener
import com.dratemex.mobile.client.android.player.listeners.MultiAudioLanguageListener
import com.dratemex.mobile.client.android.player.listeners.MultiAudioTrackListenerBroadcaster
import com.dratemex.mobile.client.android.player.listeners.PlayTimeListener
import com.dratemex.mobile.client.android.player.listeners.PlayTimeListenerBroadcaster
import com.dratemex.mobile.client.android.player.listeners.PlaybackEventListener
import com.dratemex.mobile.client.android.player.listeners.PlaybackPerformanceBroadcaster
import com.dratemex.mobile.client.android.player.listeners.PlayerEventAdapter
import com.dratemex.mobile.client.android.player.listeners.PlaybackEventListenerWrapper
import com.dratemex.mobile.client.android.player.listeners.PlayerListener
import com.dratemex.mobile.client.android.player.listeners.PlayerStateListener
import com.dratemex.mobile.client.android.player.listeners.QoSEventBroadcaster
import com.dratemex.mobile.client.android.player.listeners.PlayerTelemetryListener
import com.dratemex.mobile.client.android.player.listeners.VideoFrameMetadataBroadcaster
import com.dratemex.mobile.client.android.player.listeners.VideoTrackListenerBroadcaster
import com.dratemex.mobile.client.android.player.ui.PlaybackSurface
import com.dratemex.mobile.client.android.player.ui.PlayerSurface
import com.dratemex.mobile.client.android.player.ui.ViewPlaybackSurface
import com.dratemex.mobile.client.android.player.util.MediaClock
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.UUID
import java.util.WeakHashMap
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import okhttp3.OkHttpClient

/**
 * This class is an implementation of the VDMSPlayer interface.
 */
class VDMSPlayerImpl(
    applicationContext: Context,
    playerConfig: PlayerConfig,
    okHttpClient: OkHttpClient?,
    palManagerWrapper: DefaultPal
) : BasePlayer(applicationContext, playerConfig, okHttpClient),
    VDMSPlayer,
    MediaItemObserver {
    /**
     * Maps each caller's listener to the PlaybackEventListenerWrapper that is registered with the
     * broadcaster, so removePlaybackEventListener can find the wrapper it must unregister; pause
     * and play also walk the keys to send onPauseRequest and onPlayRequest to the raw listeners
     * directly.
     */
    internal val playbackEventListenerMap = WeakHashMap<PlaybackEventListener, PlaybackEventListener>()
    /**
     * Receives every playback event this class produces; init also makes it the engine state's
     * errorListener, and it is passed to each MediaItemResolver.
     */
    private val mPlaybackEventsBroadcaster = ContentChangeTracker(this)
    val playbackEventsBroadcaster: ContentChangeTracker get() = mPlaybackEventsBroadcaster
    internal val playTimeListeners = PlayTimeListenerBroadcaster()
    internal val closedCaptionsListeners = ClosedCaptionsEventBroadcaster()
    internal val bufferAndSeekListeners = QoSEventBroadcaster()
    /**
     * Registered as a play-time listener in init, so it gets every onPlayTimeChanged from
     * playTimeListeners.
     */
    private val mPlayerListeners = PlayerEventAdapter(this)
    private val mPlaybackQualityListeners = PlaybackPerformanceBroadcaster()
    private val mMultiAudioTrackListeners = MultiAudioTrackListenerBroadcaster()
    val multiAudioTrackListeners: MultiAudioTrackListenerBroadcaster get() = mMultiAudioTrackListeners
    /**
     * Holds the known audio languages and the selected one, which addMultiAudioLanguageListener
     * replays to a newly added listener.
     */
    internal val multiAudioLanguageHolder = MultiAudioTrackListener(this)
    internal val videoTrackListeners = VideoTrackListenerBroadcaster()
    /**
     * Passed to every MediaItemResolver and to each delegate request, so API telemetry reaches
     * telemetryManager and any added player listener.
     */
    internal val videoApiTelemetryListeners = VideoAPITelemetryListener.Base()
    internal val videoFrameMetadataListeners = VideoFrameMetadataBroadcaster()
    private val mPlayerStateListener = PlayerStateListener(this)
    /** Told of each media item that the resolver attaches or the player detaches. */
    var mediaItemResponseListener: MediaItemObserver = com.google.android.gms.measurement.internal.e0(10)
    /**
     * The app-side playlist; addMediaItems lets in only items with a url, because that url is
     * matched against the media3 mediaId to find the current item. setMediaItems and
     * restorePlayerState replace it with a new list, and every resolver is built over this field's
     * current list.
     */
    var mediaItemList: ArrayList<MediaItem<*, *, *, *, *, *>> = ArrayList()
    /**
     * Posted by pause after config.stallRecoveryTimeoutMillis and removed by play and release;
     * play reads and clears its wasStopped flag to report that playback resumed after a long
     * pause.
     */
    private val mStallRecoveryTask = LiveStopTask(this)
    /**
     * Posted by release as its last step, after the main handler has been cleared, so it is not
     * dropped with the other pending callbacks.
     */
    private val mPostReleaseTask = PlayerReleaseTask(this)
    /**
     * A fresh random UUID per instance; restorePlayerState overwrites it with the snapshot's id,
     * so a restored player keeps reporting the same id.
     */
    var mPlayerId: String = UUID.randomUUID().toString()

    override fun getPlayerId(): String = mPlayerId

    /** The session id that the stats overlay shows: the player's own id. */
    fun getPlayerSessionId(): String = mPlayerId

    /** The player version that the SDK was set up with. */
    fun getPlayerVersion(): String? = SapiMediaItemProviderConfig.instance.playerVersion

    /**
     * Goes through getPlayheadPosition, so live HLS gets the period-adjusted position and an
     * uninitialized player gives 0.
     */
    fun getCurrentPositionMs(): Long = getPlayheadPosition()

    /**
     * 0 while the player is uninitialized or the duration is still unknown (TIME_UNSET).
     */
    fun getDurationMs(): Long = getContentDuration()

    /** Plays the one item in place of the current list. */
    fun setMediaItem(mediaItem: MediaItem<*, *, *, *, *, *>?) = setMediaItems(mediaItem?.let { listOf(it) })
    /**
     * Both the ad event and ad error listeners get this player at construction.
     */
    internal val adsEventListeners = AdEventListener(this)
    internal val adsTelemetryListeners = AdErrorListener(this)
    /**
     * One IO-dispatcher scope shared by every resolver this player builds.
     */
    private val mCoroutineScope = CoroutineScope(Dispatchers.IO)
    /**
     * Holds a default instance only until init assigns the constructor's DefaultPal; every
     * resolver receives the assigned one.
     */
    private var palManagerWrapper: DefaultPal = DefaultPal()
    /**
     * Only adTypeFlags can be changed after construction; a new value takes effect at the next ads
     * loader creation in releaseAdsLoader or getAdsLoader.
     */
    private var mAdTypeFlags: Int = PlayerConfig.DEFAULT_CONFIG.adTypeFlags
    var adTypeFlags: Int
        get() = mAdTypeFlags
        set(value) { mAdTypeFlags = value }
    /**
     * Max loads and preload time come from PlayerConfig.DEFAULT_CONFIG, not from the constructor's
     * playerConfig, and are fixed for the player's life.
     */
    private val mAdMaxLoads: Int = PlayerConfig.DEFAULT_CONFIG.adMaxLoads
    private val mAdPreloadTime: Int = PlayerConfig.DEFAULT_CONFIG.adPreloadTime
    /**
     * Obtained once, on the first ads loader creation, from the TYPE_NEW_IMA_ADS_LOADER player
     * callback; the cast throws ClassCastException if that callback returns anything else.
     */
    private val imaAdsLoaderFactory by lazy {
        PlayerCallback(this, PlayerCallback.TYPE_NEW_IMA_ADS_LOADER).invoke() as ImaAdsLoaderFactory
    }

    /**
     * Set only by setSource, reloadCurrentSource and restorePlayerState; every reader checks
     * this::mediaItemResolver.isInitialized, because before the first source it does not exist.
     */
    private lateinit var mediaItemResolver: MediaItemResolver
    internal lateinit var telemetryManager: PlayerTelemetryListener
    internal lateinit var telemetryEventDecorator: TelemetryEventDecorator
    var adRequestCanceler: AdRequestCanceler? = null
    /**
     * Set in init; the isPlayingAd and isBuffering setters write through to it, so those setters
     * may only run after init (their initial false is stored without calling the setter).
     */
    private lateinit var mEngineState: androidx.compose.foundation.gestures.PlayerEngineState
    /**
     * A reusable Timeline.Period that getPlayheadPosition fills, so each position read does not
     * allocate.
     */
    private lateinit var period: Timeline.Period
    internal lateinit var mPlaybackClock: PlaybackClock
    internal lateinit var mMediaClock: MediaClock
    internal lateinit var cueManager: CueManager
    internal lateinit var id3CueManager: CueMetadataRegistrar
    internal lateinit var telemetryEventBroadcaster: ViewEventListener
    private lateinit var liveInStreamBreakManager: LiveInStreamBreakHolder
    private lateinit var playlistInstrumentationHandler: PlaylistInstrumentationHandler

    /**
     * Mirrors the last value from onPlayWhenReadyChanged; onPlaybackStateChanged reads it to
     * choose between playing and paused when READY is reached.
     */
    private var mPlayWhenReady = false
    /**
     * Refreshed from the engine on position discontinuities and timeline changes; isInBreak and
     * getPlaybackStatus read it.
     */
    private var isPlayingAd = false
        set(value) {
            field = value
            mEngineState.adPlaying = value
        }
    /**
     * Set on the first READY with playWhenReady true and cleared by pauseInternal; until it is
     * set, isLiveContent returns false and onPlaybackBegun has not been broadcast.
     */
    internal var playbackHasBegun = false
    private var isBuffering = false
        set(value) {
            field = value
            mEngineState.buffering = value
        }
    /**
     * Set at the first READY after a source, then onPrepared fires once; play checks it on the
     * engine state's player to decide whether prepareToPlay is needed.
     */
    private var isPrepared = false
    /**
     * Set by seekTo and consumed at the next READY, which then sends onSeekComplete.
     */
    private var isSeekPending = false
    /**
     * Set when onLoadError's recovery handled the error; the next play consumes it and reloads the
     * current source.
     */
    private var needsSourceReload = false
    var wasPlaying = false
    var audioTracks: ArrayList<MediaTrack>? = null
    var captionTracks: ArrayList<MediaTrack>? = null
    /**
     * Set by reloadCurrentSource; onMediaItemDetached consumes it and calls play, so a reload
     * resumes playback once the resolver detaches an item.
     */
    var mPendingResume = false
    private var currentMediaItem: MediaItem<*, *, *, *, *, *>? = null
    /**
     * The previous engine state (1 to 4); onPlayWhenReadyChanged only acts while it is 3
     * (STATE_READY), and it keeps the ENDED handling from running twice for the same end.
     */
    internal var lastPlaybackState = 0

    /**
     * Order matters: mEngineState must exist before its errorListener is set, and cueManager and
     * liveInStreamBreakManager must exist before initTelemetry, which registers cueManager and
     * reads the break manager. `player` comes from BasePlayer's construction, which runs first.
     */
    init {
        SMLog.d(TAG, "Created $this")
        context = applicationContext
        mEngineState = androidx.compose.foundation.gestures.PlayerEngineState(this)
        mEngineState.errorListener = mPlaybackEventsBroadcaster
        period = Timeline.Period()
        mPlaybackClock = PlaybackClock(this, playerConfig)
        mMediaClock = MediaClock(config.mediaClockIntervalMs)
        addPlayTimeListener(mPlayerListeners)
        cueManager = CueManager(this)
        id3CueManager = CueMetadataRegistrar(player)
        telemetryEventBroadcaster = ViewEventListener()
        liveInStreamBreakManager = LiveInStreamBreakHolder(this)
        // The handler gets this player in a_6 and starts in state UNDEFINED; onMediaItemTransition
        // and onTimelineChanged later move it to other states and call u().
        val instrumentationHandler = PlaylistInstrumentationHandler()
        instrumentationHandler.a_6 = this
        instrumentationHandler.b_4 = PlaylistInstrumentationHandler.STATE.UNDEFINED
        playlistInstrumentationHandler = instrumentationHandler
        // Runs last among the collaborators because it wires telemetryManager into broadcasters
        // created above and reads getLiveInStreamBreakManager, which would throw if that field
        // were not yet set.
        initTelemetry(TelemetryEventDecorator(telemetryEventBroadcaster))
        this.palManagerWrapper = palManagerWrapper
    }

    /** The view's context, as the player's get-context callback reads it first. */
    var uiContextProvider: UiContextProvider? = null

    /**
     * Restores a snapshot: the player takes its id and items and resolves them from its item index
     * and position; playback resumes unless it was paused.
     */
    fun restorePlayerState(snapshot: VDMSPlayerStateSnapshot) {
        val state = snapshot.state
        mPlayerId = state.id
        // The old list is dropped, and addMediaItems again skips any snapshot item without a url.
        mediaItemList = ArrayList()
        @Suppress("UNCHECKED_CAST")
        addMediaItems(state.mediaItems as List<MediaItem<*, *, *, *, *, *>>)
        // With no usable item or no engine, only the id and the list change and nothing is loaded.
        if (mediaItemList.isNotEmpty() && isPlayerInitialized) {
            mediaItemResolver = MediaItemResolver(
                this, player, videoApiTelemetryListeners, this, mPlaybackEventsBroadcaster,
                mediaItemList, mCoroutineScope, palManagerWrapper, false
            )
            // Stops the engine and resets the shared flags before the new resolver loads, so
            // callbacks from the old content are not read as belonging to the new one.
            pauseInternal()
            // Unlike setSource's resolve(0), this resolves the whole list and starts at the
            // snapshot's item index and position.
            mediaItemResolver.resolveWholePlaylist(state.windowIndex, state.position)
            if (!state.isPaused) {
                play()
            }
        }
    }

    /**
     * Returns -1 with no engine or no break manager, 0 outside a break, 2 when a live in-stream
     * break item is current, and 1 when only the engine's ad flag marks a break. For example, a
     * client-side ad playing with no live break gives 1. The result is passed to onContentChanged
     * and setContentInfo.
     */
    fun getPlaybackStatus(): Int {
        if (isPlayerInitialized && this::liveInStreamBreakManager.isInitialized) {
            if (isInBreak()) {
                if (getLiveInStreamBreakManager().currentBreakItem != null) {
                    return 2
                }
                return 1
            }
            return 0
        }
        return -1
    }

    override fun getCurrentMediaItem(): MediaItem<*, *, *, *, *, *>? {
        var item: MediaItem<*, *, *, *, *, *>? = null
        if (isPlayerInitialized) {
            val playingItem = player.currentMediaItem
            // Scans the whole list without breaking, so when several items share the playing url
            // the last one wins, unlike onMediaItemTransition, which takes the first.
            for (mediaItem: MediaItem<*, *, *, *, *, *> in mediaItemList) {
                if (mediaItem.url != null && playingItem?.mediaId != null && mediaItem.url == playingItem.mediaId) {
                    item = mediaItem
                }
            }
        }
        // With no match the cache is cleared; when the match is the same item by isSameItem, the
        // cached instance is kept rather than replaced.
        if (item == null || !item.isSameItem(currentMediaItem)) {
            currentMediaItem = item
        }

        return currentMediaItem
    }

    /**
     * For live HLS (content type 2) with a non-empty timeline, the period's positionInWindowUs is
     * converted to ms and subtracted. For example, a position of 5,000 ms with positionInWindowUs
     * of -60,000,000 gives 5,000 - (-60,000) = 65,000 ms. All other content returns the engine
     * position unchanged.
     */
    override fun getPlayheadPosition(): Long {
        try {
            if (isPlayerInitialized) {
                if (isLiveContent() && isPlayerInitialized) {
                    val mediaItem = player.currentMediaItem
                    if (mediaItem != null) {
                        val localConfiguration = mediaItem.localConfiguration
                        if (localConfiguration != null) {
                            val uri = localConfiguration.uri
                            if (uri != null && Util.inferContentType(uri) == 2) {
                                val position = player.currentPosition
                                val timeline = player.currentTimeline
                                if (!timeline.isEmpty) {
                                    val windowIndex = player.currentPeriodIndex
                                    // live HLS positions are reported relative to the period start
                                    return position - Util.usToMs(
                                        timeline.getPeriod(windowIndex, period, false).positionInWindowUs
                                    )
                                }
                                // An empty timeline has no period to adjust by, so the raw
                                // position is returned.
                                return position
                            }
                        }
                    }
                }
                return player.currentPosition
            }
        } catch (e: NullPointerException) {
            SMLog.e(TAG, "underlying player is null $this $e")
        }
        return 0L
    }

    /**
     * Callers see 0 rather than TIME_UNSET, so 0 means both "no engine" and "duration not known
     * yet".
     */
    override fun getContentDuration(): Long {
        if (isPlayerInitialized && player.duration != C.TIME_UNSET) {
            return player.duration
        }
        return 0L
    }

    override fun getEngineState(): androidx.compose.foundation.gestures.PlayerEngineState = mEngineState

    fun getLiveInStreamBreakManager(): LiveInStreamBreakHolder {
        return liveInStreamBreakManager
    }

    /**
     * Reads the resolver's own list and index, not mediaItemList; an index of -1, an index beyond
     * the list, or no resolver yet all give null.
     */
    val loadedMediaItem: MediaItem<*, *, *, *, *, *>? get() {
        if (this::mediaItemResolver.isInitialized) {
            val resolver = mediaItemResolver
            val mediaItems = resolver.mediaItemList
            val loadedIndex = resolver.currentIndex
            if (loadedIndex != -1 && loadedIndex < mediaItems.size) {
                return mediaItems[resolver.currentIndex]
            }
            return null
        }
        return null
    }

    /**
     * Builds a snapshot for restorePlayerState: the engine state's x() value, the telemetry
     * decorator, the current item index (0 with no engine) and a copy of the list. Position and
     * duration are recorded as TIME_UNSET for live content or with no engine.
     */
    fun getPlayerState(): VDMSPlayerStateSnapshot {
        val builder = VDMSPlayerState.newBuilder()
        val playerId = mPlayerId
        if (playerId == null) {
            throw NullPointerException("Null id")
        }
        builder.f_2 = playerId
        builder.d = engineState.x()

        builder.a_6 = if (!isLiveContent() && isPlayerInitialized)
            player.contentPosition else C.TIME_UNSET

        builder.b = if (!isLiveContent() && isPlayerInitialized)
            player.duration else C.TIME_UNSET

        builder.e = telemetryEventDecorator

        builder.c = if (!isPlayerInitialized) 0 else player.currentMediaItemIndex

        builder.g_2 = ArrayList<MediaItem<*, *, *, *, *, *>>(mediaItemList)

        // Each builder field is cast back to its expected type, so a field left unset or of
        // another type throws here.
        return VDMSPlayerStateSnapshot(
            VDMSPlayerStateImpl(
                builder.a_6 as Long, builder.b as Long, builder.c as Int, builder.d as Boolean,
                builder.e as TelemetryEventDecorator?, builder.f_2 as String, builder.g_2 as ArrayList<*>
            )
        )
    }

    /**
     * Casts the broadcaster's set; this throws ClassCastException if the set is of another kind.
     */
    fun getTelemetryListeners(): CopyOnWriteArraySet<TelemetryListener> {
        return telemetryEventBroadcaster.listeners as CopyOnWriteArraySet<TelemetryListener>
    }

    /**
     * Tries to recover from source errors by resetting to live, disabling the text renderer
     * or reloading the source. Returns true when the error was handled.
     */
    fun recoverFromPlaybackError(error: PlaybackException?): Boolean {
        // Only ExoPlaybackException of TYPE_SOURCE is handled; renderer, unexpected and plain
        // PlaybackException errors return false and are reported by the caller.
        if (error is ExoPlaybackException) {
            // For a source error, the BehindLiveWindowException case resets to live by
            // setting the source again.
            if (error.type == ExoPlaybackException.TYPE_SOURCE) {
                val sourceException = error.sourceException
                if (sourceException is BehindLiveWindowException) {
                    SMLog.d(TAG, "Resetting to Live because of:$sourceException")
                    // Falling behind the live window is handled by setting the same list again,
                    // which builds a new resolver and starts from the first item.
                    setSource(mediaItemList, false)
                    return true
                }
                if (sourceException is HttpDataSourceException) {
                    val cause = sourceException.cause
                    val message = sourceException.message
                    SMLog.d(TAG, "DataSource IO Error, response code: $cause, message: $message, uri: ")
                    val encodedPath = sourceException.dataSpec.uri.encodedPath
                    // A failing .vtt segment is treated as a caption problem: the text renderers
                    // are disabled and the source reloaded. If they were already disabled, nothing
                    // changes and handling goes on below.
                    if (if (encodedPath != null) encodedPath.endsWith(".vtt") else false) {
                        SMLog.d(
                            TAG,
                            "Retrying to play after disabling TextRenderer because of vtt segments fails $sourceException"
                        )
                        var reloaded = false
                        if (setTextRendererDisabled(true)) {
                            reloadCurrentSource()
                            reloaded = true
                        }
                        if (reloaded) {
                            return true
                        }
                    }
                    val errorCode = error.errorCode
                    val errorMessage = sourceException.message.toString()
                    val uri = sourceException.dataSpec.uri
                    if (400 <= errorCode && errorCode < 501) {
                        mEngineState.G(
                            2,
                            ErrorInfo(2, "551", "response code: $errorCode, message: $errorMessage, uri: $uri")
                        )
                        return true
                    }
                } else if (sourceException is ParserException) {
                    // Returns false when no text renderer changed state, so the parser error is
                    // reported normally; otherwise it logs a breadcrumb with the item id and the
                    // error, then reloads with captions off.
                    if (!setTextRendererDisabled(true)) {
                        return false
                    }
                    val item = getCurrentMediaItem()
                    if (item != null) {
                        TinyLogger.logBreadcrumb(BreadcrumbWithTag(TAG, item.identifier))
                    }
                    TinyLogger.a(TAG, "ParserException", sourceException)
                    reloadCurrentSource()
                }
                // Any other source error, including an HTTP error not handled above, also returns
                // true, so onPlayerError returns without reporting it.
                return true
            }
        }
        return false
    }

    /**
     * Publishes PlayerRequestedEvent with the elapsed-realtime clock, then builds one
     * PlayerTelemetryListener and registers it on the playback, QoS, quality, play-time, cue and
     * API telemetry broadcasters. The cue manager and a new AdRequestCanceler are added as
     * telemetry listeners.
     */
    fun initTelemetry(telemetryEventDecorator: TelemetryEventDecorator) {
        this.telemetryEventDecorator = telemetryEventDecorator
        telemetryEventDecorator.publishEvent(
            PlayerRequestedEvent(
                SystemClock.elapsedRealtime()
            )
        )

        telemetryManager = PlayerTelemetryListener()
        telemetryManager.telemetry = this.telemetryEventDecorator
        telemetryManager.player = this
        telemetryManager.handler = mainHandler

        // mPlayerStateListener is registered before telemetryManager, and both go through
        // addPlaybackEventListener, so each is wrapped and kept in playbackEventListenerMap.
        addPlaybackEventListener(mPlayerStateListener)
        addPlaybackEventListener(telemetryManager)
        bufferAndSeekListeners.registerListener(telemetryManager)
        mPlaybackQualityListeners.registerListener(telemetryManager)
        addPlayTimeListener(telemetryManager)
        addCueListener(telemetryManager)
        videoApiTelemetryListeners.registerListener(telemetryManager)
        addTelemetryListener(cueManager)
        getLiveInStreamBreakManager()
        // The ads request canceler is given the player's callback that releases the ads loader and
        // builds a new one.
        val adRequestCanceler = AdRequestCanceler(this, config, PlayerCallback(this, PlayerCallback.TYPE_RELEASE_IMA_ADS_LOADER))
        this.adRequestCanceler = adRequestCanceler
        addTelemetryListener(adRequestCanceler)
    }

    /**
     * Passes 0 and no info to the engine state, replaces the ads loader, then pauses and stops the
     * engine so it goes idle. The media source factory is given a provider that reads
     * adsLoaderInternal each time, so later sources use the new loader. All per-content flags are
     * reset, even without an engine.
     */
    fun pauseInternal() {
        mEngineState.G(0, null)
        if (isPlayerInitialized) {
            releaseAdsLoader(true)
            player.pause()
            player.stop()
            mediaSourceFactory.setAdsLoaderProvider { adsLoaderInternal }
        }
        playbackHasBegun = false
        renderedFirstFrame = false
        isPrepared = false
        isBuffering = false
        isSeekPending = false
        wasPlaying = false
    }

    fun isPlaybackStalled(): Boolean {
        if (isPlayerInitialized) {
            val enginePlayer = engineState.c_2 as VDMSPlayerImpl
            // This counts as stalled when the engine's player is idle or uninitialized,
            // playback has not begun, and the engine reports false from x().
            if ((!enginePlayer.isPlayerInitialized || enginePlayer.player.playbackState != Player.STATE_IDLE) &&
                !playbackHasBegun && !engineState.x()
            ) {
                return true
            }
        }
        return false
    }

    /**
     * Counts as live only after playback has begun with a loaded item: either media3 marks the
     * item live or the duration is still TIME_UNSET. For example, a VOD item whose duration is
     * unknown is treated as live. Any exception gives false.
     */
    override fun isLiveContent(): Boolean {
        try {
            if (isPlayerInitialized && loadedMediaItem != null && playbackHasBegun) {
                return player.isCurrentMediaItemLive || player.duration == C.TIME_UNSET
            }
        } catch (e: Exception) {
        }
        return false
    }

    /**
     * Uses a 0.0001 threshold rather than exact zero; because getVolume returns 0 with no engine,
     * an uninitialized player counts as muted.
     */
    override fun isMuted(): Boolean {
        return getVolume() < 0.0001
    }

    /**
     * True during a live in-stream break or while the engine plays an ad.
     */
    fun isInBreak(): Boolean = (getLiveInStreamBreakManager().currentBreakItem != null
            || isPlayingAd)

    /**
     * telemetryManager is set by initTelemetry during init, so this is usable right after
     * construction.
     */
    override fun postTelemetryEvent(event: TelemetryEvent) {
        telemetryManager.broadcastTelemetryEvent(event)
    }

    override fun pause() {
        SMLog.d(TAG, "pause $this")
        if (!isPlayerInitialized) {
            return
        }
        player.pause()
        // Listeners are told directly through the map's keys, not through the broadcaster, and
        // only when a current item is known.
        currentMediaItem?.let { item -> playbackEventListenerMap.keys.forEach { it.onPauseRequest(this, item) } }

        // Schedules the stall task; if play does not come within the timeout, the task runs and
        // play later reports the recovery.
        mainHandler.postDelayed(
            mStallRecoveryTask,
            config.stallRecoveryTimeoutMillis
        )
        // Stopping the media clock stops PlaybackClock ticks, and with them play-time updates,
        // while paused.
        mMediaClock.stop()
    }

    override fun play() {
        SMLog.d(TAG, "play $this")
        if (isPlayerInitialized) {
            // The list is set again when there is no resolver yet and the engine state's player is
            // idle, or when a resolver exists and the engine state's b_4 is 2.
            if ((!this::mediaItemResolver.isInitialized &&
                        (mEngineState.c_2 as VDMSPlayerImpl).isPlayerInitialized &&
                        (mEngineState.c_2 as VDMSPlayerImpl).player.playbackState == Player.STATE_IDLE) ||
                (this::mediaItemResolver.isInitialized && mEngineState.b_4 == 2)
            ) {
                // setMediaItems replaces mediaItemList with a new list built from this copy and
                // calls setSource, which resolves from the first item.
                setMediaItems(ArrayList(mediaItemList))
            }
        }
        // A load error that recovery handled while playing is applied here: the reload waits until
        // playback is requested again.
        if (needsSourceReload) {
            needsSourceReload = false
            reloadCurrentSource()
        }
        if (isPlayerInitialized) {
            // Prepares at the current item; a dynamic live item starts at 0 instead of the
            // engine's current position.
            if (!(mEngineState.c_2 as VDMSPlayerImpl).isPrepared) {
                prepareToPlay(
                    player.currentMediaItemIndex,
                    if (player.isCurrentMediaItemDynamic && player.isCurrentMediaItemLive) 0L else player.currentPosition
                )
            }
            setPlayWhenReady(true)
            // Order of events: the broadcaster's play request, each listener's onPlayRequest with
            // the current item, a clock restart, then onIntentToPlay.
            mPlaybackEventsBroadcaster.onPlayRequest()
            currentMediaItem?.let { item -> playbackEventListenerMap.keys.forEach { it.onPlayRequest(this, item) } }
            mMediaClock.start(config.mediaClockIntervalMs)
            mPlaybackEventsBroadcaster.onIntentToPlay()
            // Cancels the pending stall task; if it already ran, an ErrorInfo is sent to the
            // events broadcaster so listeners learn that playback is recovering after a long pause
            // on live.
            mainHandler.removeCallbacks(mStallRecoveryTask)
            if (mStallRecoveryTask.wasStopped) {
                mStallRecoveryTask.wasStopped = false
                mPlaybackEventsBroadcaster.onPlayerErrorEncountered(
                    ErrorInfo(
                        2,
                        "50",
                        "Recovering from long pause on live"
                    )
                )
            }
        }
    }

    /**
     * Releases the active ad loader and, if requested, creates a new one.
     */
    fun releaseAdsLoader(initializeNewAdLoader: Boolean) {
        adRequestCanceler?.cancelBootstrapTimeout()
        // Before the loader is replaced, the IMA wrapper's pending event listener is detached; if
        // that listener has reached only ad group 0, it is first given AdPlaybackState.NONE.
        if (initializeNewAdLoader && adsLoaderPlaceholder != null) {
            val adsLoader = adsLoaderInternal
            val vdmsAdsLoader: ImaAdsLoaderWrapper? = if (adsLoader is ImaAdsLoaderWrapper) adsLoader else null
            if (vdmsAdsLoader != null) {
                val pendingRequest = vdmsAdsLoader.activeEventListener
                if (pendingRequest != null) {
                    vdmsAdsLoader.activeEventListener = null
                    if (pendingRequest.highestAdGroupIndex == 0) {
                        pendingRequest.onAdPlaybackState(AdPlaybackState.NONE)
                    }
                }
            }
        }
        // The current loader is released only when one was created; with initializeNewAdLoader
        // false, as in release, no replacement is built.
        if (adsLoaderPlaceholder != null) {
            adsLoaderInternal.release()
        }
        if (initializeNewAdLoader) {
            // The new loader uses the current adTypeFlags, so a change to adTypeFlags applies from
            // here on.
            adsLoaderPlaceholder =
                imaAdsLoaderFactory.createAdsLoader(mAdTypeFlags, mAdMaxLoads, mAdPreloadTime)
        }
    }

    override fun removeCueListener(cueListener: CueListener) {
        // Removes from both cue managers, matching addCueListener, which registers with both.
        cueManager.unregisterCueListener(cueListener)
        id3CueManager.unregisterCueListener(cueListener)
    }

    override fun removePlaybackEventListener(playbackEventListener: PlaybackEventListener) {
        // The caller passes its own listener, but the broadcaster holds the wrapper, so the
        // wrapper is looked up and unregistered and the entry dropped.
        val wrappedListener = playbackEventListenerMap[playbackEventListener]
        if (wrappedListener != null) {
            mPlaybackEventsBroadcaster.unregisterListener(wrappedListener)
            playbackEventListenerMap.remove(playbackEventListener)
            return
        }
        SMLog.w(
            TAG,
            "Should not be removing unwrapped PlaybackEventListener. Something is wrong"
        )
        // Falls back to unregistering the raw listener when no wrapper is known, for a listener
        // registered with the broadcaster some other way.
        mPlaybackEventsBroadcaster.unregisterListener(playbackEventListener)
    }

    override fun removePlayTimeListener(playbackPlayTimeChangedListener: PlayTimeListener) {
        playTimeListeners.unregisterListener(playbackPlayTimeChangedListener)
    }

    override fun removeTelemetryListener(telemetryListener: TelemetryListener) {
        telemetryEventBroadcaster.listeners.remove(telemetryListener)
    }

    /**
     * Mirrors addPlayerListener broadcaster by broadcaster, so a player listener stops getting
     * every kind of event.
     */
    override fun removePlayerListener(playerListener: PlayerListener) {
        removePlaybackEventListener(playerListener)
        bufferAndSeekListeners.unregisterListener(playerListener)
        removePlayTimeListener(playerListener)
        mPlaybackQualityListeners.unregisterListener(playerListener)
        closedCaptionsListeners.unregisterListener(playerListener)
        removeCueListener(playerListener)
        multiAudioLanguageHolder.languageListeners.unregisterListener(playerListener)
        mMultiAudioTrackListeners.unregisterListener(playerListener)
        videoTrackListeners.unregisterListener(playerListener)
        removeTelemetryListener(playerListener)
        videoApiTelemetryListeners.unregisterListener(playerListener)
        videoFrameMetadataListeners.unregisterListener(playerListener)
        playbackEventListenerMap.remove(playerListener)
    }

    /**
     * Rebuilds the engine and resolves the same list again at the current item and content
     * position; it does nothing without an engine and a resolver. mPendingResume is set first, so
     * onMediaItemDetached calls play once loading reaches it.
     */
    fun reloadCurrentSource() {
        if (isPlayerInitialized && this::mediaItemResolver.isInitialized) {
            mPendingResume = true
            try {
                // Volume, position and index are read before initPlayer and written back after, so
                // the reload keeps the listener's place and loudness.
                val volume = player.volume
                val contentPosition = player.contentPosition
                val currentWindowIndex = player.currentMediaItemIndex
                initPlayer()
                mediaItemResolver = MediaItemResolver(
                    this,
                    player,
                    videoApiTelemetryListeners,
                    this,
                    mPlaybackEventsBroadcaster,
                    mediaItemList,
                    mCoroutineScope,
                    palManagerWrapper,
                    false
                )
                pauseInternal()
                mediaItemResolver.resolveWholePlaylist(currentWindowIndex, contentPosition)
                player.volume = volume
                return
            } catch (e: IllegalStateException) {
                // If rebuilding throws IllegalStateException, the engine state gets 2 with
                // ErrorInfo code "17"; mPendingResume stays set in that case.
                mEngineState.G(
                    2,
                    ErrorInfo(1, "17", "failed setSource")
                )
                return
            }
        }
    }

    override fun seekTo(positionMs: Long) {
        SMLog.d(TAG, "seek to $positionMs")
        if (isPlayerInitialized) {
            // The media clock restarts on every seek, live or not, so play-time ticks resume after
            // a seek from pause.
            mMediaClock.start(config.mediaClockIntervalMs)
            if (!isLiveContent()) {
                val currentPosition = player.currentPosition
                player.seekTo(positionMs)
                // Marks the seek so that the next READY in onPlaybackStateChanged sends
                // onSeekComplete; onSeekStart gets the position from before the seek.
                isSeekPending = true
                // A seek to 0 after playback has ended is not reported as a seek start.
                // A seek on live content is ignored entirely.
                if (player.playbackState != Player.STATE_ENDED || positionMs != 0L) {
                    bufferAndSeekListeners.onSeekStart(currentPosition, positionMs)
                }
            }
        }
    }

    override fun onMediaItemAttached(item: MediaItem<*, *, *, *, *, *>?, updateMediaItem: WeakReference<*>?) {
        // Forwards each attached item to mediaItemResponseListener unchanged.
        mediaItemResponseListener.onMediaItemAttached(item, updateMediaItem)
    }

    override fun setVolume(speed: Float) {
        if (!isPlayerInitialized) {
            return
        }
        // Sets the player volume and compares old and new volume.
        val oldSpeed = player.volume
        player.volume = speed
        // update media item mute state
        val item = currentMediaItem
        // The mute state is stored on the current item as the string "true" or "false" under
        // "player.mute_state" on every call, changed or not.
        if (item != null) {
            val muted = isMuted()
            item.customInfo.put("player.mute_state", muted.toString())
        }
        // When the volume changed: for example, 1.0 to 0.5 (neither side muted) sends only
        // onAudioChanged and returns; 1.0 to 0 or 0 to 0.7 first posts MuteChangeEvent with the
        // position in whole seconds (12,700 ms gives 12) and the new mute state. An unchanged
        // volume still sends onAudioChanged below.
        if (oldSpeed != player.volume) {
            if (!(oldSpeed < 0.0001)) {
                if (!(player.volume < 0.0001)) {
                    mPlaybackEventsBroadcaster.onAudioChanged(
                        player.currentPosition,
                        oldSpeed, speed
                    )
                    return
                }
            }
            val muted = isMuted()
            postTelemetryEvent(
                MuteChangeEvent(
                    TimeUnit.MILLISECONDS.toSeconds(
                        player.currentPosition
                    ), muted
                )
            )
        }
        mPlaybackEventsBroadcaster.onAudioChanged(
            player.currentPosition,
            oldSpeed, speed
        )
    }

    /**
     * Forwards the item, then handles an item of type "nad" with no breaks: its adsDelegate's
     * handleNoAd is called and, if a break item exists at group 0, ad 0, a no-ad telemetry event
     * is posted.
     */
    override fun onMediaItemDetached(item: MediaItem<*, *, *, *, *, *>?) {
        mediaItemResponseListener.onMediaItemDetached(item)
        if (item != null) {
            if ("nad" == item.type && !item.hasBreaks()) {
                item.adsDelegate?.handleNoAd(item)
                val adBreak: BreakItem? = item.getBreakItemAt(0, 0)
                if (adBreak != null) {
                    postTelemetryEvent(HadAdOpportunityYetNoAdFoundTelemetryEvent(item, adBreak))
                }
            }
        }
        // Only when the engine state's b_4 is 0 is it given 1; a reload's pending resume then
        // starts playback.
        if (engineState.b_4 == 0) {
            mEngineState.G(1, null)
            if (mPendingResume) {
                mPendingResume = false
                play()
                return
            }
        }
    }

    /** Moves to the playlist's next item after [timeoutMs] (0: at once) and plays it; at the end it does nothing. */
    fun playNext(timeoutMs: Long) {
        // Posted on mainHandler, so release, which clears that handler, drops a move still waiting
        // out its timeout.
        mainHandler.postDelayed({
            if (isPlayerInitialized && player.hasNextMediaItem()) {
                player.seekToNextMediaItem()
                play()
            }
        }, timeoutMs)
    }

    /** Moves to the playlist's previous item after [timeoutMs] (0: at once) and plays it; at the start it does nothing. */
    fun playPrevious(timeoutMs: Long) {
        // Posted on mainHandler like playNext; release drops it if it has not run yet.
        mainHandler.postDelayed({
            if (isPlayerInitialized && player.hasPreviousMediaItem()) {
                player.seekToPreviousMediaItem()
                play()
            }
        }, timeoutMs)
    }

    /**
     * The value is kept for the max bitrate in onBandwidthSample's reports and applied as the
     * track selector's cap on video bitrate.
     */
    fun setMaxVideoBitrate(maxVideoBitrate: Int) {
        mMaxVideoBitrate = maxVideoBitrate
        val parameters = trackSelector.parameters
        val builder = parameters.buildUpon()
        builder.setMaxVideoBitrate(maxVideoBitrate)
        trackSelector.setParameters(builder.build())
    }

    /**
     * Without an engine the request is only logged and is lost; it is not stored for later.
     */
    fun setPlayWhenReady(playWhenReady: Boolean) {
        if (isPlayerInitialized) {
            SMLog.d(TAG, "setPlayWhenReady set to:$playWhenReady, $this")
            player.playWhenReady = playWhenReady
            return
        }
        SMLog.d(
            TAG,
            "!!!!!setPlayWhenReady skipped-player == null!, parm playWhenReady:$playWhenReady, $this"
        )
    }

    /**
     * Given a new surface, the engine's video surface is cleared before the new one is attached.
     */
    fun setSurface(playbackSurface: PlaybackSurface?) {
        if (playbackSurface != null) {
            surfaceListener?.let { playbackSurface.listeners.remove(it) }
            if (isPlayerInitialized) {
                player.setVideoSurface(null)
            }
        }
        this.playbackSurface = playbackSurface
        if (playbackSurface != null && isPlayerInitialized) {
            SMLog.d(
                TAG,
                "setting playbackSurface - " + if (playbackSurface is PlayerSurface) "surfaceView" else "textureView"
            )
            val surfaces = playbackSurface.surfaces
            // Only the first of the surface's surfaces is given to the engine; a surface with no
            // surfaces leaves the engine without video output.
            player.setVideoSurface(if (surfaces != null) surfaces[0] else null)
            // A new PlayerHolder listener is attached to the surface, and rendering is hidden
            // until onRenderedFirstFrame turns it on.
            val listener = PlayerHolder(this)
            surfaceListener = listener
            playbackSurface.listeners.add(listener)
            playbackSurface.setRendering(false)
        }
    }

    /**
     * Null is ignored. An empty list clears mediaItemList, but setSource then skips the empty
     * list, so the engine keeps playing its previous source.
     */
    fun setMediaItems(mediaItems: List<MediaItem<*, *, *, *, *, *>>?) {
        if (mediaItems == null) {
            return
        }
        this.mediaItemList = ArrayList()
        addMediaItems(mediaItems)
        setSource(this.mediaItemList, false)
    }

    /**
     * Sets the source data
     *
     * @param mediaItemList  list of media item
     */
    fun setSource(mediaItemList: List<MediaItem<*, *, *, *, *, *>>, isForward: Boolean) {
        // Only the emptiness of the argument is checked; the resolver is always built over
        // this.mediaItemList, and isForward is passed through to it.
        if (!mediaItemList.isEmpty() && isPlayerInitialized) {
            SMLog.d(TAG, "setSource ${this.mediaItemList}")
            try {
                mediaItemResolver = MediaItemResolver(
                    this,
                    player,
                    videoApiTelemetryListeners,
                    this,
                    mPlaybackEventsBroadcaster,
                    this.mediaItemList,
                    mCoroutineScope,
                    palManagerWrapper,
                    isForward
                )
                // Stops the engine and resets flags before resolve(0) starts loading from the
                // first item.
                pauseInternal()
                mediaItemResolver.resolve(0)
                val surface = playbackSurface
                if (surface != null) {
                    // A present surface is hidden until the new content renders its first frame.
                    surface.setRendering(false)
                    return
                }
            } catch (e: IllegalStateException) {
                // A failure to set the source reaches the engine state as 2 with ErrorInfo code
                // "17".
                mEngineState.G(2, ErrorInfo(1, "17", "failed setSource"))
                return
            }
        }
    }

    /**
     * Disables or enables every text renderer. Returns true if any renderer state was changed.
     */
    fun setTextRendererDisabled(disabled: Boolean): Boolean {
        if (!isPlayerInitialized) {
            return false
        }
        val rendererCount = player.rendererCount
        var changed = false
        // Renderer type 3 is C.TRACK_TYPE_TEXT; only text renderers whose disabled flag differs
        // are changed. For example, with two text renderers of which one is already disabled,
        // disabling changes one and returns true, and disabling again returns false.
        for (rendererIndex in 0 until rendererCount) {
            if (player.getRendererType(rendererIndex) == 3 &&
                trackSelector.parameters.getRendererDisabled(rendererIndex) != disabled
            ) {
                val parameters = trackSelector.parameters
                val builder = parameters.buildUpon()
                builder.setRendererDisabled(rendererIndex, disabled)
                trackSelector.setParameters(builder.build())
                // The track selector's new parameters are copied into the engine's
                // trackSelectionParameters after each change, so both stay in step.
                player.trackSelectionParameters = trackSelector.parameters
                changed = true
            }
        }
        return changed
    }

    fun selectTrack(mediaTrack: MediaTrack) {
        trackSelector
        val trackIndex = mediaTrack.trackIndex
        val groupIndex = mediaTrack.groupIndex
        val mimeType = mediaTrack.mimeType
        val tracks = player.currentTracks
        val groups = tracks.groups
        // A group index that is out of range, for example from track lists made before the tracks
        // changed, is only logged.
        if (groupIndex >= 0 && groupIndex < groups.size) {
            val group = groups[groupIndex].mediaTrackGroup
            // Index -1 is the "AUTO" entry built in onTracksChanged; it clears the group's
            // override, so the selector chooses adaptively again.
            if (trackIndex == -1) {
                val parameters = player.trackSelectionParameters as DefaultTrackSelector.Parameters
                val builder = parameters.buildUpon()
                builder.clearOverride(group)
                player.trackSelectionParameters = builder.build()
                return
            }
            for (i in 0 until group.length) {
                val trackFmt = group.getFormat(i)
                val sampleMimeType = trackFmt.sampleMimeType
                val id = trackFmt.id
                val language = trackFmt.language
                // A format matches by mime type, id and language together; the override then uses
                // the track's stored trackIndex.
                if (sampleMimeType == mimeType && id == mediaTrack.id && language == mediaTrack.language) {
                    val parameters = player.trackSelectionParameters as DefaultTrackSelector.Parameters
                    val newStateBuilder = parameters.buildUpon()
                    // For captions, overrides on every other text group are cleared before the new
                    // one is added, so only one caption group stays forced.
                    if (groups[groupIndex].mediaTrackGroup.type == C.TRACK_TYPE_TEXT) {
                        // only one caption track at a time, drop overrides of the other text groups
                        val otherTextGroups = ArrayList<Tracks.Group>()
                        for (trackGroupInfo in groups) {
                            val otherGroup = trackGroupInfo.mediaTrackGroup
                            if (otherGroup.type == C.TRACK_TYPE_TEXT && otherGroup != group) {
                                otherTextGroups.add(trackGroupInfo)
                            }
                        }
                        for (textGroup in otherTextGroups) {
                            newStateBuilder.clearOverride(textGroup.mediaTrackGroup)
                        }
                    }
                    val newOverride = TrackSelectionOverride(group, Ints.asList(trackIndex))
                    newStateBuilder.addOverride(newOverride)
                    player.trackSelectionParameters = newStateBuilder.build()
                }
            }
            return
        }
        SMLog.w(
            TAG,
            "stale groupIndex=$groupIndex, groups.size=${groups.size}"
        )
    }

    override fun prepareToPlay(windowIndex: Int, positionMs: Long) {
        // Acts only with an engine and when the engine state's b_4 is 1; otherwise the call does
        // nothing.
        if (isPlayerInitialized && engineState.b_4 == 1) {
            SMLog.d(TAG, "prepareToPlay: $windowIndex pos: $positionMs")
            val playbackClock = mPlaybackClock
            playbackClock.playTimeListeners = playTimeListeners
            val clockListeners = mMediaClock.listeners
            // The contains check keeps PlaybackClock from being registered twice, which would
            // double each play-time tick.
            if (!clockListeners.contains(playbackClock)) {
                clockListeners.add(playbackClock)
            }
            player.prepare()
            if (exoPlayer != null) {
                player.seekTo(windowIndex, positionMs)
                // A surface is attached here only if none was taken before, and then only the
                // first one.
                if (surfaces == null) {
                    val surface = playbackSurface
                    if (surface != null) {
                        surfaces = surface.surfaces
                        player.setVideoSurface(surfaces?.firstOrNull())
                        return
                    }
                }
            }
        }
    }

    override fun addCueListener(cueListener: CueListener) {
        cueManager.registerCueListener(cueListener)
        id3CueManager.registerCueListener(cueListener)
    }

    fun removeMultiAudioLanguageListener(multiAudioLanguageListener: MultiAudioLanguageListener) {
        multiAudioLanguageHolder.languageListeners.unregisterListener(multiAudioLanguageListener)
    }

    fun addMultiAudioLanguageListener(multiAudioLanguageListener: MultiAudioLanguageListener) {
        val holder = multiAudioLanguageHolder
        val languageListeners = holder.languageListeners
        languageListeners.registerListener(multiAudioLanguageListener)
        // A late listener gets the known languages at once, but only when there are at least two
        // to choose from.
        if (holder.languages.size > 1) {
            languageListeners.onMultiAudioLanguageAvailable(holder.languages, holder.selectedLanguage)
        }
    }

    override fun addPlaybackEventListener(playbackEventListener: PlaybackEventListener?) {
        if (playbackEventListener != null) {
            // A listener already in the map is not wrapped or registered again, so adding twice
            // gives one set of events.
            if (!playbackEventListenerMap.containsKey(playbackEventListener)) {
                val playbackEventListenerWrapper = PlaybackEventListenerWrapper(playbackEventListener)
                playbackEventListenerMap[playbackEventListener] = playbackEventListenerWrapper
                mPlaybackEventsBroadcaster.registerListener(playbackEventListenerWrapper)
            }
        }
    }

    override fun addPlayTimeListener(playTimeListener: PlayTimeListener?) {
        // Null is ignored, since the broadcaster cannot take it.
        if (playTimeListener == null) {
            return
        }
        playTimeListeners.registerListener(playTimeListener)
    }

    override fun onBandwidthSample(elapsedMs: Int, bytesTransferred: Long, bitrateEstimate: Long) {
        // Stores the estimate for onPlaybackStateChanged's log; listeners get 0 as the first
        // value, then the estimate, the sample's elapsed ms and the current max video bitrate.
        this.bitrateEstimate = bitrateEstimate
        val maxBitrate = mMaxVideoBitrate.toLong()
        mPlaybackQualityListeners.onBitRateSample(0L, bitrateEstimate, elapsedMs, maxBitrate)
    }

    override fun onCues(cues: List<Cue>) {
        val captionsListeners = closedCaptionsListeners
        // Caption availability is set to true on every call, even for an empty cue list; an empty
        // list itself is not forwarded.
        captionsListeners.onClosedCaptionsAvailable(true)
        if (!cues.isEmpty()) {
            captionsListeners.onCaptions(cues)
        }
    }

    override fun onDownstreamFormatChanged(
        windowIndex: Int,
        mediaPeriodId: MediaSource.MediaPeriodId?,
        mediaLoadData: MediaLoadData
    ) {
        // The previous bitrate is taken from currentFormat before it is updated (0 with no
        // format). currentFormat changes for video loads or any load with track selection data; a
        // change is broadcast when the new bitrate is positive, selection data is present and the
        // value differs. For example, 800,000 to 1,500,000 reports (1,500,000, 800,000).
        val format = currentFormat
        val previousBitrate = if (format != null) format.bitrate else 0
        val trackType = mediaLoadData.trackType
        val trackSelectionData = mediaLoadData.trackSelectionData
        val trackFormat = mediaLoadData.trackFormat
        if (trackType == C.TRACK_TYPE_VIDEO || trackSelectionData != null) {
            SMLog.d("t0", "Bitrate switch to " + (trackFormat?.bitrate).toString())
            currentFormat = trackFormat
        }
        if (trackFormat != null) {
            val bitrate = trackFormat.bitrate
            if (bitrate > 0 && trackSelectionData != null && bitrate != previousBitrate) {
                mPlaybackQualityListeners.onBitRateChanged(bitrate.toLong(), previousBitrate.toLong())
            }
        }
    }

    override fun onIsLoadingChanged(isLoading: Boolean) {
        // Each time loading starts before the first READY, onPreparing is sent.
        if (isLoading && !isPrepared) {
            mPlaybackEventsBroadcaster.onPreparing()
        }
    }

    override fun onLoadError(
        windowIndex: Int,
        mediaPeriodId: MediaSource.MediaPeriodId?,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData,
        error: IOException,
        wasCanceled: Boolean
    ) {
        // The IOException is wrapped as a source ExoPlaybackException with code 2002 so
        // recoverFromPlaybackError can act on it; if it is handled, the reload is deferred to the
        // next play.
        if (recoverFromPlaybackError(ExoPlaybackException.createForSource(error, 2002))) {
            needsSourceReload = true
        }
        if (isInBreak()) {
            val item = getCurrentMediaItem()
            if (item != null) {
                try {
                    val dataSpec = loadEventInfo.dataSpec.toString()
                    // During a break, each non-live break item the helper returns for the item and
                    // the data spec text gets an AdErrorTelemetryEvent with code "551" and the
                    // data spec flattened to one line, then is deactivated.
                    for (breakItem in com.th3rdwave.safeareacontext.f.p(item, dataSpec)) {
                        if (!breakItem.isLive) {
                            val manager = telemetryManager
                            val errorMessage = loadEventInfo.dataSpec.toString()
                            val message = errorMessage.replace("\n", " ")
                            val managerPlayer = manager.player
                            manager.broadcastTelemetryEvent(
                                AdErrorTelemetryEvent(
                                    managerPlayer.getCurrentMediaItem() ?: item,
                                    managerPlayer.currentBreak,
                                    mapOf("errorCode" to "551", "errorMessage" to message)
                                )
                            )
                            breakItem.deactivate()
                        }
                    }
                } catch (e: Exception) {
                    // Any exception while deactivating is only logged, so a load error never
                    // escapes this callback.
                    SMLog.e(TAG, "something wrong with deactivating adbreak " + loadEventInfo.dataSpec)
                }
            }
        }
    }

    override fun onMediaItemTransition(mediaItem: androidx.media3.common.MediaItem?, reason: Int) {
        if (mediaItem != null && isPlayerInitialized) {
            val isPlayingAd = player.isPlayingAd
            SMLog.d(TAG, "onMediaItemTransition $mediaItem isPlayingAd $isPlayingAd")
            var matchingItem: MediaItem<*, *, *, *, *, *>? = null
            for (candidate in mediaItemList) {
                // Items without a url are skipped. The first item whose url equals the
                // media3 mediaId becomes current.
                val url = candidate.url
                if (url != null && url == mediaItem.mediaId) {
                    matchingItem = candidate
                    break
                }
            }
            // With no matching url, currentMediaItem keeps its previous value and no content
            // change is broadcast.
            if (matchingItem != null) {
                currentMediaItem = matchingItem
                mPlaybackEventsBroadcaster.onContentChanged(
                    getPlaybackStatus(),
                    currentMediaItem,
                    currentBreak
                )
            }
            val current = currentMediaItem
            // Only automatic transitions, when one item plays into the next, move the
            // instrumentation handler to MEDIA_ITEM_UPDATED with the new current item; seeks and
            // other reasons do not.
            if (current != null && reason == Player.MEDIA_ITEM_TRANSITION_REASON_AUTO) {
                val handler = playlistInstrumentationHandler
                handler.b_4 = PlaylistInstrumentationHandler.STATE.MEDIA_ITEM_UPDATED
                handler.c_2 = current
                handler.u()
                return
            }
            return
        }
    }

    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
        mPlayWhenReady = playWhenReady
        // Acts only while the last state was READY (3); in other states onPlaybackStateChanged
        // reports play or pause when READY arrives. For example, playWhenReady turning true at
        // READY sends onPlaybackBegun the first time, then onPlaying.
        if (lastPlaybackState == 3) {
            val broadcaster = mPlaybackEventsBroadcaster
            if (playWhenReady) {
                if (!playbackHasBegun) {
                    playbackHasBegun = true
                    broadcaster.onPlaybackBegun()
                }
                broadcaster.onPlaying()
                return
            }
            if (playbackHasBegun) {
                broadcaster.onPaused()
            }
        }
    }

    override fun onPlaybackParametersChanged(parameters: PlaybackParameters) {
        if (!isPlayerInitialized) {
            return
        }
        // Converts to this package's PlaybackParameters, which carries only the speed; pitch is
        // not passed on.
        val playbackParameters = com.dratemex.mobile.client.android.player.PlaybackParameters(parameters.speed)
        mPlaybackEventsBroadcaster.onPlaybackParametersChanged(playbackParameters)
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        val playWhenReady = mPlayWhenReady
        val hasBegun = playbackHasBegun
        val bufferedDuration = this.bufferedDuration
        val bitrate = bitrateEstimate
        // States 1 to 4 index PLAYBACK_STATE_NAMES directly; any other value gets a descriptive
        // string for the log.
        val stateName = if (playbackState >= 1 && playbackState <= 4) PLAYBACK_STATE_NAMES[playbackState]
        else "**unexpected playback state <1 | > 4. found:$playbackState"
        SMLog.i(
            TAG,
            "onPlaybackStateChanged: mPlayWhenReady: $playWhenReady, playbackHasBegun=$hasBegun, bufferedDuration=" +
                    "$bufferedDuration, obitrate=$bitrate, playbackState: $stateName, $this"
        )
        val broadcaster = mPlaybackEventsBroadcaster
        if (playbackState != Player.STATE_IDLE) {
            val qosListeners = bufferAndSeekListeners
            if (playbackState != Player.STATE_BUFFERING) {
                if (playbackState != Player.STATE_READY) {
                    if (playbackState != Player.STATE_ENDED) {
                        SMLog.w(TAG, "Unknown State: $playbackState")
                    } else if (lastPlaybackState != playbackState) {
                        val position = getContentDuration()
                        val duration = getContentDuration()
                        playTimeListeners.onPlayTimeChanged(position, duration)
                        if (getCurrentMediaItem() != null) {
                            broadcaster.onPlayComplete()
                        } else {
                            broadcaster.onPlayIncomplete()
                        }
                        mMediaClock.stop()
                    }
                } else {
                    // READY handling runs in this order: end a buffering spell, complete a pending
                    // seek (position 0 when the engine state's b_4 is 2), mark prepared once, then
                    // report playing or paused.
                    if (isBuffering) {
                        isBuffering = false
                        qosListeners.onBufferComplete()
                    }
                    if (isSeekPending) {
                        isSeekPending = false
                        qosListeners.onSeekComplete(
                            if (mEngineState.b_4 == 2) 0L
                            else player.currentPosition
                        )
                        // A seek completed while paused returns here and skips the prepared and
                        // playing steps; the state is still recorded.
                        if (!mPlayWhenReady) {
                            lastPlaybackState = playbackState
                            return
                        }
                    }
                    if (!isPrepared) {
                        isPrepared = true
                        broadcaster.onPrepared()
                        // A first prepare while paused ends after onPrepared, without a paused
                        // event.
                        if (!mPlayWhenReady) {
                            lastPlaybackState = playbackState
                            return
                        }
                    }
                    if (mPlayWhenReady) {
                        if (!playbackHasBegun) {
                            playbackHasBegun = true
                            broadcaster.onPlaybackBegun()
                        }
                        broadcaster.onPlaying()
                    } else if (playbackHasBegun) {
                        broadcaster.onPaused()
                    }
                }
            } else if (!isBuffering) {
                isBuffering = true
                qosListeners.onBufferStart()
            }
        } else {
            broadcaster.onIdle()
        }
        lastPlaybackState = playbackState
    }

    override fun onPlayerError(error: PlaybackException) {
        val playerErrorCode = error.errorCode
        // DRM error codes skip recovery and are always reported; any other error returns early
        // when recovery handled it.
        if (!DRM_ERROR_CODES.contains(playerErrorCode) && recoverFromPlaybackError(error)) {
            return
        }
        val engineState = mEngineState
        var message = error.message
        val errorCode = error.errorCode
        // Maps media3 error codes by range: IO (2000s), parsing (3000s), decoding (4000s) and DRM
        // (6000s), with "34" for anything else.
        var code: String = when (errorCode) {
            2000, 2001, 2002, 2003, 2004, 2006, 2007, 2008 -> "23"
            2005 -> "19"
            3001, 3002, 3003, 3004 -> "22"
            4001, 4002, 4003, 4004, 4005 -> "20"
            6000, 6001, 6002, 6005, 6006, 6007 -> "7"
            6003, 6004, 6008 -> "41"
            else -> "34"
        }
        // The mode is fixed from this first code, so a later change of code does not change it.
        // For example, 2004 from a source error gives "23", then "32" below, with mode 1; 6003
        // gives "41" with mode 2 whatever follows.
        val errorMode = if (code == "41") 2 else 1
        if (error is ExoPlaybackException) {
            val type = error.type
            val fallbackMessage = "unknown"
            // ExoPlaybackException types 0, 1 and 2 are source, renderer and unexpected; each
            // builds its own message and logs the underlying exception.
            if (type != 0) {
                if (type != 1) {
                    if (type == 2) {
                        message = "Unexpected Exception: " + error.unexpectedException.message
                        val unexpectedException = error.unexpectedException
                        val logMessage = message ?: "n/a"
                        TinyLogger.a(TAG, logMessage, unexpectedException)
                    }
                } else {
                    val rendererException: Throwable = error.rendererException
                    // A decoder that fails to start gets code "55" and a message for the first
                    // case that fits: a named codec, a failed decoder query, a missing secure
                    // decoder, or no decoder for the mime type.
                    if (rendererException is DecoderInitializationException) {
                        val codecInfo = rendererException.codecInfo
                        message = if (codecInfo != null && codecInfo.name != null) {
                            String.format("Renderer Exception: Unable to instantiate decoder %s", codecInfo)
                        } else if (rendererException.cause is DecoderQueryException) {
                            "Renderer Exception: Unable to query device decoders"
                        } else if (rendererException.secureDecoderRequired) {
                            String.format(
                                "Renderer Exception: This device does not provide a secure decoder for %s",
                                rendererException.mimeType
                            )
                        } else {
                            String.format(
                                "Renderer Exception: This device does not provide a decoder for %s",
                                rendererException.mimeType
                            )
                        }
                        code = "55"
                    } else if (rendererException is MediaCodec.CryptoException) {
                        message = "DRM CryptoException (errorCode=" + rendererException.errorCode + "): " +
                                rendererException.message
                    }
                    val logMessage = message ?: fallbackMessage
                    TinyLogger.a(TAG, logMessage, error.rendererException)
                }
            } else {
                val sourceException: Throwable = error.sourceException
                val cause = sourceException.cause
                val sourceMessage = sourceException.message
                message = "Source Exception: " +
                        "DataSource IO Error, response code: $cause, message: $sourceMessage, uri: "
                // A source error gets code "32" unless its code is in the DRM range, where the
                // mapped code is kept.
                if (!DRM_ERROR_CODES.contains(error.errorCode)) {
                    code = "32"
                }
                val logMessage = message ?: fallbackMessage
                TinyLogger.a(TAG, logMessage, error.sourceException)
            }
        }
        // A null or empty message becomes "unknown exception" before it is sent with the mode and
        // code to the engine state.
        if (TextUtils.isEmpty(message)) {
            message = "unknown exception"
        } else if (message == null) {
            message = ""
        }
        engineState.G(2, ErrorInfo(errorMode, code, message))
    }

    override fun onPositionDiscontinuity(
        oldPosition: Player.PositionInfo,
        newPosition: Player.PositionInfo,
        reason: Int
    ) {
        val item = getCurrentMediaItem()
        val currentId: String? = item?.mediaItemIdentifier?.id
        var loadedId: String? = null
        val loadedItem = loadedMediaItem
        if (loadedItem != null) {
            val loadedIdentifier = loadedItem.mediaItemIdentifier
            if (loadedIdentifier != null) {
                loadedId = loadedIdentifier.id
            }
        }
        // Logs the ids of the current and the resolver-loaded items to tell them apart when they
        // differ.
        SMLog.d(TAG, "onPositionDiscontinuity reason $reason current $currentId loadedMediaItem $loadedId")
        if (isPlayerInitialized && player.currentMediaItem != null) {
            player.currentMediaItemIndex
            // The ad flag is refreshed, shown captions are cleared with an empty list, and play
            // time and content change are sent so listeners follow the jump.
            isPlayingAd = player.isPlayingAd
            closedCaptionsListeners.onCaptions(ArrayList())
            val position = getPlayheadPosition()
            val duration = getContentDuration()
            playTimeListeners.onPlayTimeChanged(position, duration)
            mPlaybackEventsBroadcaster.onContentChanged(getPlaybackStatus(), currentMediaItem, currentBreak)
        }
    }

    override fun onRenderedFirstFrame() {
        // The flag lets hasRenderedFirstFrame answer true, and the surface is shown now that it
        // has a picture.
        renderedFirstFrame = true
        playbackSurface?.setRendering(true)
        val status = getPlaybackStatus()
        val item = loadedMediaItem
        val breakItem = currentBreak
        val broadcaster = mPlaybackEventsBroadcaster
        // Content info is set before onRenderedFirstFrame, so listeners handling that event read
        // the current status, item and break.
        broadcaster.setContentInfo(status, item, breakItem)
        broadcaster.onRenderedFirstFrame()
    }

    override fun onTimelineChanged(timeline: Timeline, reason: Int) {
        // Reads the engine's ad flag and, like a discontinuity, reports play time and content
        // change for the new timeline.
        isPlayingAd = player.isPlayingAd
        mPlaybackQualityListeners.onTimelineChanged(timeline, reason)
        val position = getPlayheadPosition()
        val duration = getContentDuration()
        playTimeListeners.onPlayTimeChanged(position, duration)
        mPlaybackEventsBroadcaster.onContentChanged(getPlaybackStatus(), getCurrentMediaItem(), currentBreak)
        // A source update marks MEDIA_ITEM_STARTED on the instrumentation handler with the current
        // item.
        if (reason == Player.TIMELINE_CHANGE_REASON_SOURCE_UPDATE) {
            val handler = playlistInstrumentationHandler
            val item = getCurrentMediaItem()
            handler.b_4 = PlaylistInstrumentationHandler.STATE.MEDIA_ITEM_STARTED
            handler.c_2 = item
            handler.u()
            return
        }
    }

    override fun onTracksChanged(tracksInfo: Tracks) {
        val audioTrackList = ArrayList<MediaTrack>()
        val captionTrackList = ArrayList<MediaTrack>()
        val videoTracksByGroup = HashMap<Int, MutableList<MediaTrack>>()
        val groups = tracksInfo.groups
        val size = groups.size
        for (groupIndex in 0 until size) {
            val group = groups[groupIndex]
            val trackGroup = group.mediaTrackGroup
            val length = trackGroup.length
            for (trackIndex in 0 until length) {
                val format: Format? = trackGroup.getFormat(trackIndex)
                if (format != null) {
                    val mimeType = format.sampleMimeType
                    if (mimeType != null) {
                        val selected = group.isTrackSelected(trackIndex)
                        SMLog.d(
                            TAG,
                            "  track[g=$groupIndex t=$trackIndex] mime=$mimeType res=${format.width}x${format.height}" +
                                    " bitrate=${format.bitrate} lang=${format.language} id=${format.id} selected=$selected"
                        )
                        val id = format.id
                        val track = MediaTrack(
                            trackIndex, groupIndex, id, format.language, format.bitrate,
                            format.width, format.height, selected, mimeType, format.label
                        )
                        // Tracks are sorted by mime substring: "audio" first, then text-like types
                        // ("text", "vtt", "cea-608", "x-media3-cues"), then "video"; anything else
                        // is dropped. A caption track with id "1/8219" is kept only when
                        // config.includeAllCaptionTracks is set.
                        if (mimeType.contains("audio")) {
                            audioTrackList.add(track)
                        } else if (mimeType.contains("text") || mimeType.contains("vtt")
                            || mimeType.contains("cea-608") || mimeType.contains("x-media3-cues")
                        ) {
                            if ("1/8219" != id || config.includeAllCaptionTracks) {
                                captionTrackList.add(track)
                            }
                        } else if (mimeType.contains("video")) {
                            // Each video group gets its own list; a group with more than one track
                            // starts with an "AUTO" entry of index -1, which selectTrack turns
                            // into clearing the group's override.
                            if (!videoTracksByGroup.containsKey(groupIndex)) {
                                val groupTracks = ArrayList<MediaTrack>()
                                videoTracksByGroup[groupIndex] = groupTracks
                                if (trackGroup.length > 1) {
                                    groupTracks.add(MediaTrack(-1, groupIndex, "AUTO", null, -1, -1, -1, selected, mimeType))
                                }
                            }
                            videoTracksByGroup[groupIndex]?.add(track)
                        }
                    }
                }
            }
        }
        // A single audio track is enough to set audioTracks and notify the multi-audio listeners.
        if (!audioTrackList.isEmpty()) {
            SMLog.d(TAG, "video has more than one audio")
            audioTracks = audioTrackList
            mMultiAudioTrackListeners.onMultiAudioTrackAvailable()
        }
        val captionsListeners = closedCaptionsListeners
        // Captions are published only while at least one text renderer is enabled; with captions
        // disabled, for example after a vtt failure, they are reported unavailable below.
        if (!captionTrackList.isEmpty() && isPlayerInitialized) {
            val rendererCount = player.rendererCount
            for (rendererIndex in 0 until rendererCount) {
                if (player.getRendererType(rendererIndex) == 3 &&
                    !trackSelector.parameters.getRendererDisabled(rendererIndex)
                ) {
                    captionTracks = captionTrackList
                    val item = getCurrentMediaItem()
                    if (item != null) {
                        item.customInfo.put("user_interaction.caption_available", true.toString())
                    }
                    captionsListeners.onClosedCaptionsAvailable(true)
                    captionsListeners.onCaptionTracksDetection(captionTrackList)
                    videoTrackListeners.onGroupVideoTracksFound(videoTracksByGroup)
                    return
                }
            }
        }
        // Without usable captions, captionTracks is cleared and the item is marked
        // caption_available false; the video groups are reported in either case.
        captionTracks = null
        val item = getCurrentMediaItem()
        if (item != null) {
            item.customInfo.put("user_interaction.caption_available", false.toString())
        }
        captionsListeners.onClosedCaptionsAvailable(false)
        videoTrackListeners.onGroupVideoTracksFound(videoTracksByGroup)
    }

    override fun onVideoFrameAboutToBeRendered(
        presentationTimeUs: Long,
        releaseTimeNs: Long,
        format: Format,
        mediaFormat: MediaFormat?
    ) {
        // The MediaFormat is not passed on; listeners get only the presentation time, release time
        // and Format.
        videoFrameMetadataListeners.onVideoFrameAboutToBeRendered(presentationTimeUs, releaseTimeNs, format)
    }

    override fun onVideoSizeChanged(videoSize: VideoSize) {
        // The surface gets width then height, while onSizeAvailable takes height first.
        playbackSurface?.setVideoSize(videoSize.width, videoSize.height)
        val height = videoSize.height.toLong()
        val width = videoSize.width.toLong()
        mPlaybackEventsBroadcaster.onSizeAvailable(height, width)
    }

    override fun addTelemetryListener(telemetryListener: TelemetryListener) {
        val broadcaster = telemetryEventBroadcaster
        if (telemetryListener != null) {
            broadcaster.listeners.add(telemetryListener)
        }
    }

    /**
     * Asks the item's delegate for its playable form (the resolver's request); the answer reaches
     * the listener on the main thread, where the engine is driven.
     */
    internal fun fetchMediaItem(
        item: MediaItem<*, *, *, *, *, *>,
        nonce: NonceString,
        listener: MediaItemResponseListener,
        telemetryListener: VideoAPITelemetryListener
    ): MediaItemRequest? = delegateOf(item)?.getMediaItem(telemetryListener, item, onMainThread(listener))

    /** Asks the delegate of the first item for the whole list at once, by the items' urls. */
    internal fun fetchPlaylist(
        urls: List<String?>,
        nonce: NonceString,
        listener: MediaItemResponseListener,
        telemetryListener: VideoAPITelemetryListener
    ): MediaItemRequest? {
        // With an empty list there is no delegate to ask, so null is returned; the first item's
        // delegate fetches every url, and null urls are dropped.
        val item = mediaItemList.firstOrNull() ?: return null
        return delegateOf(item)?.getMediaItemList(telemetryListener, item, urls.filterNotNull(), onMainThread(listener))
    }

    /**
     * An unchecked cast of the item's delegate; null when the item has no delegate, so the fetch
     * methods then return null.
     */
    @Suppress("UNCHECKED_CAST")
    private fun delegateOf(item: MediaItem<*, *, *, *, *, *>) =
        item.delegate as MediaItemDelegate<MediaItem<*, *, *, *, *, *>, *, MediaItemRequest>?

    private fun onMainThread(listener: MediaItemResponseListener) = object : MediaItemResponseListener {
        // The delegate may answer on any thread; the answer is posted to mainHandler, so it runs
        // where the engine is driven.
        override fun onMediaItemsAvailable(mediaItems: List<MediaItem<*, *, *, *, *, *>>?) {
            mainHandler.post { listener.onMediaItemsAvailable(mediaItems) }
        }
    }

    fun addMediaItems(mediaItems: List<MediaItem<*, *, *, *, *, *>>?) {
        if (mediaItems != null) {
            for (mediaItem: MediaItem<*, *, *, *, *, *> in mediaItems) {
                // An item without a url can never match a media3 mediaId, so it is logged and
                // skipped; items are appended without removing duplicates.
                if (mediaItem.url == null) {
                    SMLog.w(TAG, "cannot use " + mediaItem + "as its exoMediaId == null")
                    continue
                }
                mediaItemList.add(mediaItem)
            }
        }
    }

    /**
     * The same object is registered with every broadcaster, so one PlayerListener receives
     * playback, QoS, play-time, quality, caption, cue, audio, video-track, telemetry, API and
     * frame events.
     */
    override fun addPlayerListener(playerListener: PlayerListener) {
        addPlaybackEventListener(playerListener)
        if (playerListener != null) {
            bufferAndSeekListeners.registerListener(playerListener)
        }
        addPlayTimeListener(playerListener)
        mPlaybackQualityListeners.registerListener(playerListener)
        closedCaptionsListeners.registerListener(playerListener)
        addCueListener(playerListener)
        addMultiAudioLanguageListener(playerListener)
        mMultiAudioTrackListeners.registerListener(playerListener)
        videoTrackListeners.registerVideoTrackListener(playerListener)
        addTelemetryListener(playerListener)
        videoApiTelemetryListeners.registerListener(playerListener)
        videoFrameMetadataListeners.registerListener(playerListener)
    }

    override fun release() {
        SMLog.d(TAG, "releasing $this")
        // Position and duration are read before the engine is released and handed to the engine
        // state with 3 at the end.
        val videoPosition: Long
        val duration: Long
        if (isPlayerInitialized) {
            videoPosition = player.currentPosition
            duration = player.duration
        } else {
            videoPosition = 0L
            duration = 0L
        }
        // The ads loader is released without a replacement, then the listener adapter is detached
        // and the engine released.
        releaseAdsLoader(false)
        safeExoPlayerListenerAdapter.release()
        player.removeListener(safeExoPlayerListenerAdapter)
        player.clearVideoFrameMetadataListener(safeExoPlayerListenerAdapter)
        player.release()
        val playerSurfaces = surfaces
        if (playerSurfaces != null) {
            for (surface in playerSurfaces) {
                surface?.release()
            }
            surfaces = null
        }
        playbackSurface?.release()
        // Clearing every callback drops pending playNext, playPrevious, stall tasks and delegate
        // responses posted through onMainThread.
        mainHandler.removeCallbacksAndMessages(null)
        if (this::mediaItemResolver.isInitialized) {
            val resolver = mediaItemResolver
            // The resolver's timeout is removed, its open request cancelled and its coroutine
            // scope cancelled, so no late result reaches the released engine.
            resolver.mainHandler.removeCallbacks(resolver.timeoutRunnable)
            resolver.request?.cancel()
            resolver.request = null
            resolver.scope.cancel()
        }

        mEngineState.G(3, Pair(videoPosition, duration))

        // The post-release task is posted after the handler is cleared so it still runs; the stall
        // task is removed once more.
        mainHandler.post(mPostReleaseTask)
        mainHandler.removeCallbacks(mStallRecoveryTask)
    }

    fun maxPeriodIndex(): Int {
        // While an ad plays, returns the count of ads in the current ad group from the period's
        // AdPlaybackState; otherwise -1.
        if (isPlayerInitialized && player.isPlayingAd) {
            val currentPeriod = player.currentTimeline.getPeriod(
                player.currentPeriodIndex,
                Timeline.Period(),
                false
            )
            val adGroupIndex = player.currentAdGroupIndex
            return currentPeriod.adPlaybackState.getAdGroup(adGroupIndex).count
        }
        return -1
    }

    fun getAdsLoader(): AdsLoader {
        // The loader is created on first request with the current ad settings; every call sets the
        // player on it again.
        if (adsLoaderPlaceholder == null) {
            adsLoaderPlaceholder =
                imaAdsLoaderFactory.createAdsLoader(mAdTypeFlags, mAdMaxLoads, mAdPreloadTime)
        }
        adsLoaderInternal.setPlayer(player)
        // AdsLoaderInitializedEvent is posted on every call that returns a real loader, not only
        // on the first.
        if (adsLoaderInternal !is NoOpAdsLoader) {
            postTelemetryEvent(AdsLoaderInitializedEvent())
        }

        return adsLoaderInternal
    }

    /**
     * Returns a copy of the resolver's list, so it is empty before any source is set and callers
     * cannot change the resolver's list through it.
     */
    override fun getMediaItems(): ArrayList<MediaItem<*, *, *, *, *, *>> {
        val mediaItems = ArrayList<MediaItem<*, *, *, *, *, *>>()
        if (this::mediaItemResolver.isInitialized) {
            mediaItems.addAll(mediaItemResolver.mediaItemList)
        }
        return mediaItems
    }

    override fun getVolume(): Float {
        // 0 with no engine, which isMuted treats as muted.
        return if (isPlayerInitialized) {
            player.volume
        } else {
            0.0f
        }
    }

    fun getBreadcrumb(): BreadcrumbWithTag {
        val playerId = mPlayerId
        val decorator = telemetryEventDecorator
        return BreadcrumbWithTag(TAG, "playerID = $playerId $decorator.breadcrumbWithTag")
    }

    /**
     * The ms buffered ahead of the playhead; for example, a buffered position of 30,000 with a
     * current position of 12,000 gives 18,000.
     */
    val bufferedDuration: Long get() {
        if (!isPlayerInitialized) {
            return 0L
        }
        return player.bufferedPosition - player.currentPosition
    }

    override fun getCurrentBreak(): BreakItem? {
        if (isPlayerInitialized) {
            // A live in-stream break item wins; otherwise, while an ad plays, the break is looked
            // up on currentMediaItem by ad group and ad index, and null is returned when neither
            // gives one.
            if (getLiveInStreamBreakManager().currentBreakItem != null) {
                return getLiveInStreamBreakManager().currentBreakItem
            }
            if (player.isPlayingAd) {
                val adGroupIndex = player.currentAdGroupIndex
                val adIndex = player.currentAdIndexInAdGroup
                val item = currentMediaItem
                var adBreak: BreakItem? = null
                if (item != null) {
                    adBreak = item.getBreakItemAt(adGroupIndex, adIndex)
                }
                if (adBreak != null) {
                    return adBreak
                }
            }
        }
        return null
    }

    override fun onDroppedFrames(droppedFrames: Int, elapsedMs: Long) {
        // Counts add up over the player's life and are never reset by a new source.
        droppedFrameCount += droppedFrames
    }

    /** Video frames the renderer dropped since the player was built. */
    var droppedFrameCount = 0
        private set

    /** Whether a frame of the current content has been rendered; [onRenderedFirstFrame] sets it, a new source clears it. */
    private var renderedFirstFrame = false

    fun hasRenderedFirstFrame(): Boolean = renderedFirstFrame

    /** The engine reached state 3 (released). */
    val isReleased: Boolean get() = !mEngineState.isAlive

    /** The content is prepared: it can be played, paused and sought. */
    val isReadyForPlayback: Boolean get() = isPrepared

    /** Reads the format of the video being played again, the one the indicated bitrate comes from. */
    fun refreshIndicatedBitRate() {
        if (isPlayerInitialized) {
            // With no current video format, the previous format is kept.
            player.videoFormat?.let { currentFormat = it }
        }
    }

    /** Stops the engine and resets the playback, keeping the items; [prepareToPlay] loads them again. */
    fun stop() {
        // Same as pauseInternal, so it also replaces the ads loader and resets every playback
        // flag.
        pauseInternal()
    }

    /** Repeats the playlist when [repeat] is set. */
    fun setRepeat(repeat: Boolean) {
        if (isPlayerInitialized) {
            // REPEAT_MODE_ALL repeats the whole list rather than one item.
            player.repeatMode = if (repeat) Player.REPEAT_MODE_ALL else Player.REPEAT_MODE_OFF
        }
    }

    /** Takes the player off its view: the surface is let go. */
    fun detachView() {
        // Detaches the surface listener and clears the engine's surface; unlike release, the
        // surface itself is not released, so it can be attached again.
        playbackSurface?.let { surface ->
            surfaceListener?.let { surface.listeners.remove(it) }
        }
        if (isPlayerInitialized) {
            player.setVideoSurface(null)
        }
        playbackSurface = null
    }

    /**
     * The current item needs the surface-view surface ([PlayerSurface]): its source is one the
     * [MediaItemResolver] may give a DRM configuration, the same rule [ui.VideoSurfaceLayout] picks that surface by.
     */
    fun requiresSecureSurface(): Boolean = getCurrentMediaItem()?.source?.isContentDrmProtected == true

    /**
     * Hands [listener] the frame that the texture surface shows; a surface that cannot be read
     * back (a surface view, none) gives null. The frame is read at once, so [timeout] is not waited.
     */
    fun captureBitmap(listener: BitmapListener?, timeout: Int) {
        listener?.onBitmapAvailable(((playbackSurface as? ViewPlaybackSurface)?.view as? android.view.TextureView)?.bitmap)
    }

    /** The view group in which ads are shown, handed to the media sources' ads loader. */
    fun setAdViewProvider(provider: com.google.android.exoplayer2.ui.AdViewProvider?) {
        // Adapts the older AdViewProvider to media3's, reading adViewGroup each time the factory
        // asks; null removes the provider.
        mediaSourceFactory.setAdViewProvider(provider?.let { androidx.media3.common.AdViewProvider { it.adViewGroup } })
    }

    companion object {
        private const val TAG = "z0"

        // Player error codes of the DRM range (6000 - 6008)
        val DRM_ERROR_CODES: Set<Int> = setOf(6000, 6001, 6002, 6003, 6004, 6005, 6006, 6007, 6008)

        /**
         * Index 0 is a placeholder so media3 state values 1 to 4 index their names directly.
         */
        val PLAYBACK_STATE_NAMES = arrayOf("illegal-too-low", "STATE_IDLE", "STATE_BUFFERING", "STATE_READY", "STATE_ENDED ")
    }
}
