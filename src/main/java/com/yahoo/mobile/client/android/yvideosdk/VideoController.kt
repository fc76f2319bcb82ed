/*
 * Drives one video player for whichever presentation currently shows it. It loads media items,
 * starts, pauses, seeks and retries playback, wires the player to a content sink and an ad sink,
 * and reports to instrumentation. Loading follows a toolbox state machine: initialize() moves to
 * INITIALIZED, prepareToLoadVideo to READY_TO_LOAD, and loadVideo to LOADED, after which
 * startUuidStream, setMediaItem and trySetDataSource hand mediaItems to the MediaPlayerManager.
 * destroy() moves to DESTROYED, where loading is refused. The isCurrentStreamAnAd flag, which the
 * onContentChanged listener flips as the player enters and leaves breaks, selects the target sink,
 * the saved session and the instrumentation session. State can be captured into a YVideoState and
 * applied again later, restoring sessions, playlist, mute and audio track selection.
 */
package com.yahoo.mobile.client.android.yvideosdk

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.hardware.display.DisplayManager
import android.os.Handler
import android.os.SystemClock
import android.text.TextUtils
import androidx.annotation.NonNull
import androidx.annotation.Nullable
import androidx.annotation.VisibleForTesting
import androidx.media3.common.text.Cue
import com.quatador.mobile.platform.phoenix.core.DisplayUtil
import com.dratemex.mobile.client.android.mediaitemprovider.api.MediaItemDelegate
import com.dratemex.mobile.client.android.mediaitemprovider.api.VideoAPITelemetryListener
import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.InteractionConfig
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.player.BitmapListener
import com.dratemex.mobile.client.android.player.MediaTrack
import com.dratemex.mobile.client.android.player.PlaybackParameters
import com.dratemex.mobile.client.android.player.PlayerConfig
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl
import com.dratemex.mobile.client.android.player.listeners.ClosedCaptionsEventListener
import com.dratemex.mobile.client.android.player.listeners.MultiAudioTrackAvailableListener
import com.dratemex.mobile.client.android.player.listeners.PlayerEventListener
import com.dratemex.mobile.client.android.player.listeners.PlayerEventAdapter
import com.dratemex.mobile.client.android.player.listeners.PlayTimeListener
import com.dratemex.mobile.client.android.player.listeners.PlayTimeListenerBroadcaster
import com.dratemex.mobile.client.android.player.listeners.QoSEventBroadcaster
import com.dratemex.mobile.client.android.player.ui.PlayerSurface
import com.dratemex.mobile.client.android.player.ui.PlaybackSurface
import com.dratemex.mobile.client.android.player.ui.TextureSurfaceBase
import com.dratemex.mobile.client.android.player.ui.gl360videosurface.VrVideoSurface
import com.dratemex.mobile.client.android.player.ui.util.PlayerUtils
import com.dratemex.mobile.client.android.sapiMediaItemProvider.SapiMediaItemDelegate
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItemIdentifier
import com.yahoo.mobile.client.android.BcpVideoAnalytics
import com.yahoo.mobile.client.android.VideoAnalyticsConfig
import com.yahoo.mobile.client.android.OathVideoAnalyticsReporter
import com.yahoo.mobile.client.android.yvideosdk.analytics.AnalyticsEventDispatcher
import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager
import com.yahoo.mobile.client.android.yvideosdk.api.data.InputOptions
import com.yahoo.mobile.client.android.yvideosdk.callback.VideoMetadataListener
import com.yahoo.mobile.client.android.yvideosdk.callback.YVideoLoadListener
import com.yahoo.mobile.client.android.yvideosdk.data.state.YPlaybackSessionState
import com.yahoo.mobile.client.android.yvideosdk.data.state.YPlayerSessionState
import com.yahoo.mobile.client.android.yvideosdk.instrumentation.AdsTelemetryManager
import com.yahoo.mobile.client.android.yvideosdk.instrumentation.VideoInstrumentationManager
import com.yahoo.mobile.client.android.yvideosdk.instrumentation.YVideoInstrumentationSession
import com.yahoo.mobile.client.android.yvideosdk.interfaces.PlaybackInterface
import com.yahoo.mobile.client.android.yvideosdk.modules.VideoContainerModule
import com.yahoo.mobile.client.android.yvideosdk.network.ConnectionManager
import com.yahoo.mobile.client.android.yvideosdk.network.SapiMediaItemToYVideoAdapterUtil
import com.yahoo.mobile.client.android.yvideosdk.ui.lightbox.YMultiAudioAvailableListener
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.AdSinkWithControls
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.ContentController
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.MinimalVideoSink
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.TransportController
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.VideoPresentation
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.VideoPresentationListener
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.VideoSink
import com.yahoo.mobile.client.share.logging.Log
import com.dratemex.mobile.client.android.videoconfig.CookieHeaderProvider
import com.dratemex.mobile.client.android.player.error.PlayerError
import com.dratemex.mobile.client.android.videoconfig.config.FeatureManager
import loading.MediaItemResponse
import loading.MediaItemResponseListener
import logging.CastLogger
import com.dratemex.mobile.client.android.SafeRunnable
import runner.SafeRunner
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.TimeUnit
import java.util.Arrays
import java.util.Collections
import java.util.HashMap

@Deprecated("")
abstract class VideoController : PlaybackInterface {
    /**
     * Answers whether a status code is retryable or geo restricted, for
     * handleMediaItemPlaybackError and isGoodToPlayNextRelatedVideo. It is lateinit and neither
     * constructor assigns it, so reading it before it is set throws.
     */
    lateinit var videoStatusCodes: YVideoErrorCodes
    /**
     * The fatal and non-fatal flags and the status code behind them. resetErrorAutoRetryTrackers
     * clears both flags but keeps mFatalErrorStatusCode. playInternal sets the code to null, and
     * retry() reads it to choose its branch.
     */
    private var mInFatalErrorState: Boolean = false
    private var mInNonFatalErrorState: Boolean = false
    private var mFatalErrorStatusCode: String? = null
    /**
     * Read only by hasExternalDisplay. Neither constructor assigns it, and any exception from
     * reading it there is caught and counted as an external display.
     */
    lateinit var mDisplayManager: DisplayManager
    /**
     * Audio tracks restored by applySavedState. selectedAudioTrack searches this list, and the
     * multi-audio listener reapplies its selection only while isValid is set, clearing the flag
     * afterwards.
     */
    var mMultiAudioInfoFromState: MultiAudioInfo? = null

    /**
     * Holds INITIALIZED (0), READY_TO_LOAD (1), LOADED (2) or DESTROYED (3). The context
     * constructor starts it at DESTROYED, so prepareToLoadVideo does nothing until initialize()
     * runs. The test constructor leaves it at the default 0, which is INITIALIZED.
     */
    private var toolBoxState = 0
    /**
     * Renewed by bumpID on construction, play(), destroy() and each prepareToLoadVideo, so an id
     * read before any of these differs from one read after.
     */
    private var mUniqueID: Long = 0
    /**
     * Counts automatic retries started by autoRetryOnEngineNonFatalError. loadVideo fails with 601
     * when it is above 0 and there is no connectivity. Every resetErrorAutoRetryTrackers call sets
     * it back to 0.
     */
    private var mLoadVideoRetryCounter = 0
    /**
     * Both flags describe the item being loaded, not necessarily what is playing. setMediaItem and
     * setCurrentStreamingURL copy mIsAd into isCurrentStreamAnAd. mIs360Ad, together with
     * isCurrentMediaItemContent360, selects the spherical surface.
     */
    private var mIsAd: Boolean = false
    private var mIs360Ad: Boolean = false

    /**
     * Copy-on-write set: a listener registered twice is kept once, and the set can be iterated
     * while other threads register or unregister.
     */
    private val presentationListeners = CopyOnWriteArraySet<VideoPresentationListener>()
    /**
     * isInBackground is the inverse of isActive. shouldPlayOnResumeFocus records a play that was
     * wanted while inactive so makeActive can issue it. pause() clears it, but makeInactive does
     * not.
     */
    private var isInBackground = false
    private var shouldPlayOnResumeFocus = false
    private var shouldUpdateViewSizeOnWindowFocused = false

    /**
     * The sink currently wired to the broadcasters and controllers. hookSink points it at
     * targetSink, and the parameterless unhookSink() sets it to null.
     */
    @Nullable
    var listeningSink: VideoSink? = null
    @Nullable
    var adSink: VideoSink? = null
    @Nullable
    var contentSink: VideoSink? = null
    /**
     * startPresentationTransition sets these two fields and endPresentationTransition clears them.
     * mapSinksForPresentationTransition runs between the two calls, takes its sinks from
     * transitioningToPresentation and makes it currentPresentation.
     */
    var transitioningFromPresentation: VideoPresentation? = null
    var transitioningToPresentation: VideoPresentation? = null
    var currentPresentation: VideoPresentation? = null

    /**
     * elapsedRealtime captured at the start of every loadVideo call, exposed as
     * lastVideoLoadStartTime.
     */
    private var mLoadOrReloadVideoStartMs: Long = 0
    /**
     * mPlayerIsMuted forces the player level to 0 in updateAudioLevels. mReportedAudioLevel is the
     * last level reported to instrumentation, so a volume event fires only when that level
     * changes.
     */
    private var mPlayerIsMuted: Boolean = false
    private var mReportedAudioLevel: Float = 0.toFloat()
    /**
     * Set and cleared by the transport controller's onScrubStart and onScrubEnd.
     */
    private var mScrubInProgress: Boolean = false

    /**
     * Play intent. play(), playInternal and retry set it. The pause paths, configurePrepare and
     * applySavedState for a new video clear it. getWillPlayWhenReady treats it as a pending play
     * until playback has begun.
     */
    private var mAutoPlayNextStream = false
    // This contains info about what should actually be displayed
    private var videoInfo: YVideoInfo? = null
    private var currentStreamingUrl: String? = null

    /**
     * While non-null, the transport controller reports not playing. configurePrepare resets it to
     * null for each new item.
     */
    private var mSavedStateBitmap: Bitmap? = null
    private var currentCaptions: List<Cue>? = null
    private var closedCaptionsAvailable: Boolean = false
    /**
     * Holds a seek that seekToInternal could not apply because the player was not ready or the
     * time was out of range. onPrepareNewItemForPlayback resets it to 0.
     */
    private var seekToTime: Long = 0
    private var mAutoplayActive: Boolean = false
    private var mIsVertical = false
    private var mSeekToFromError: Boolean = false
    private var mSeekToTimeFromError: Long = 0
    /**
     * getSeekToTime returns this value unless it is negative. Because it starts at 0, seekToTime
     * is returned only after setSeekToTimeFromAd stores a negative number.
     */
    private var mSeekToTimeFromAd: Long = 0

    /**
     * Set when playInternal restarts a completed content item. While set, a second play in
     * complete state does nothing. onPrepareNewItemForPlayback clears it for each new item.
     */
    private var mReplaying: Boolean = false

    /**
     * Starts at 1 for the first item. onContentChanged adds one each time the player moves to a
     * different media item, and the value is sent in both instrumentation parameter maps.
     */
    private var mContinuousPlayCount = 1

    /**
     * True while the player targets an ad. It selects targetSink, the saved ad or content session,
     * the position read for saved state, and whether getMaxPlayTime returns 0.
     */
    private var isCurrentStreamAnAd: Boolean = false

    /**
     * Attached to currentPresentation by endPresentationTransition and detached by
     * startPresentationTransition, so presentation activity changes reach setIsActive only between
     * those calls.
     */
    var mPresentationActiveStateListener: VideoPresentation.ActiveStateListener = object : VideoPresentation.ActiveStateListener {
        override fun onActiveStateChanged(isActive: Boolean) {
            setIsActive(isActive)
        }
    }

    /**
     * Given to the listening sink in hookSink. The sink's UI reads captions, live state and mute
     * through this object, and mutes through it.
     */
    var contentControllerInterface: ContentController = object : ContentController {
        override fun setMuted(isMuted: Boolean) {
            this@VideoController.setMuted(isMuted)
            // Mirrors the mute onto whichever sink is not listening. For example, muting from the
            // content sink while an ad sink exists also mutes the ad sink, and the reverse holds.
            if (listeningSink === contentSink && adSink != null) {
                adSink!!.setMuted(isMuted)
            } else if (listeningSink === adSink && contentSink != null) {
                contentSink!!.setMuted(isMuted)
            }
        }

        override fun isMuted(): Boolean {
            return this@VideoController.getIsMuted()
        }

        override fun isLive(): Boolean {
            return mediaPlayerManager.isLive()
        }

        override fun getCurrentCaptions(): List<Cue>? {
            return currentCaptions
        }

        override fun hasCaptions(): Boolean {
            return closedCaptionsAvailable
        }

        override fun setAudioFaderLevel(audioFaderLevel: Float) {
            // Recomputes the player level from targetSink's audioFaderLevel and the mute flag.
            updateAudioLevels(true)
        }
    }

    /**
     * Given to the listening sink in hookSink. It carries play, pause, scrub, retry and track
     * selection from the sink's controls back into this controller.
     */
    var transportControllerInterface: TransportController = object : TransportController {
        override fun onScrubStart(startPosition: Long) {
            mScrubInProgress = true
            mScrubEventListener.onScrubStart(startPosition.toInt())
        }

        override fun hasLocation(): Boolean {
            return this@VideoController.hasLocation()
        }

        override fun onScrubEnd(seekTo: Long) {
            mScrubInProgress = false
            mScrubEventListener.onScrubEnd(seekTo.toInt())
        }

        override fun play(): Boolean {
            if (getMediaPlayer() != null && getMediaPlayer()!!.engineState != null) {
                // Marks the engine state as unpaused before play(), as pause() below marks it
                // paused first. The call is skipped when there is no player or engine state.
                PlayerUtils.setPaused(getMediaPlayer()!!.engineState, java.lang.Boolean.FALSE)
            }
            return this@VideoController.play()
        }

        override fun pause(): Boolean {
            if (getMediaPlayer() != null && getMediaPlayer()!!.engineState != null) {
                PlayerUtils.setPaused(getMediaPlayer()!!.engineState, java.lang.Boolean.TRUE)
            }
            return this@VideoController.pause()
        }

        override fun isPlaying(): Boolean {
            // All three conditions must hold: the player reports playing, playback has begun, and
            // no saved-state bitmap is set.
            return this@VideoController.isPlaying && this@VideoController.hasPlaybackBegun() && mSavedStateBitmap == null
        }

        override fun willPlayWhenReady(): Boolean {
            return this@VideoController.getWillPlayWhenReady()
        }

        override fun isPaused(): Boolean {
            // Also counts as paused when a restored position exists and no play is pending. For
            // example, a state applied at 30000 ms with autoplay off reports paused before the
            // player is even ready.
            return this@VideoController.isPaused || getSavedStateInitialSeekPosition() > 0 && !getWillPlayWhenReady()
        }

        override fun getCurrentPlayTime(): Long {
            return getPlaybackPosition()
        }

        override fun getDuration(): Long {
            return getMaxPlayTime()
        }

        override fun retry() {
            this@VideoController.retry(true)
        }

        override fun getFatalErrorStatusCode(): String? {
            return this@VideoController.getFatalErrorStatusCode()
        }

        override fun getErrorCode(): Int {
            // Returns 0 outside any error state. Otherwise it parses the stored code, so "214"
            // gives 214, and a null or non-numeric code gives -1 through the caught
            // NumberFormatException.
            return if (getInFatalErrorState() || getInNonFatalErrorState()) {
                try {
                    Integer.parseInt(getFatalErrorStatusCode())
                } catch (ex: NumberFormatException) {
                    Integer.parseInt("-1")
                }

            } else {
                0
            }
        }

        override fun updateMediaTrack(mediaTrack: MediaTrack) {
            // Passes a caption or audio track chosen in the sink to the player manager.
            mediaPlayerManager.updateWithMediaTrack(mediaTrack)
        }
    }

    /**
     * Holds only the application context, weakly. getContext returns null once that context is
     * gone.
     */
    private var mContextRef: WeakReference<Context>? = null
    lateinit var mSnoopyManager: SnoopyManager

    private lateinit var mediaPlayerManager: MediaPlayerManager
    private var mInitializeToolboxStart: Long = 0
    private lateinit var adsTelemetryManager: AdsTelemetryManager
    private lateinit var mVideoInstrumentationManager: VideoInstrumentationManager
    private val mScrubEventListener: YVideoScrubEventListenerImpl
    private lateinit var stallListener: PlayTimeListener

    private lateinit var mPlaybackPlayTimeChangedListener: PlayTimeListenerBroadcaster
    private lateinit var mQosEventListener: QoSEventBroadcaster

    private lateinit var mPlaybackEventListener: PlayerEventAdapter
    private lateinit var mHandler: Handler
    /**
     * Started by autoRetryOnEngineNonFatalError and cancelled by cancelErrorRetryRunnable.
     */
    private lateinit var mErrorRetryTimeout: YAbstractVideoTimeout

    /**
     * Saved playback state kept separately for content and ad. getIsRepeat,
     * setSavedStateIsComplete, getSavedStateInitialSeekPosition and
     * resetSavedStateInitialSeekPosition pick one of them by isCurrentStreamAnAd.
     */
    private var mSavedContentSession: YPlaybackSessionState? = null
    private var mSavedAdSession: YPlaybackSessionState? = null

    private lateinit var cueListener: YCueListener
    /**
     * The list trySetDataSource hands to the player: one item for a single video, or the playlist
     * for continuous play. setMediaItem rebuilds it from videoInfo when it is null or empty.
     */
    private var mediaItems: List<MediaItem<*, *, *, *, *, *>>? = null
    /**
     * Created only by the context constructor. createMediaItemListFromInputOptions and setVideos
     * dereference it with !!, so it must be non-null before those methods run.
     */
    private var containerWidthHeightSetter: ContainerWidthHeightSetter? = null

    private var mLoadListener: YVideoLoadListener? = null


    lateinit var mSapiMediaItemDelegate: MediaItemDelegate<*, *, *>

    private var mContinuousPlayDelegate: YVideoContinuousPlayDelegate? = null


    lateinit var mFeatureManager: FeatureManager
    lateinit var mOathVideoConfig: CookieHeaderProvider
    lateinit var mAudioManager: YAudioManager
    lateinit var connectionManager: ConnectionManager

    /**
     * True only when videoInfo holds a SapiMediaItem flagged is360. A null videoInfo, a null item
     * or a non-Sapi item all give false.
     */
    open val isCurrentMediaItemContent360: Boolean
        get() {
            if (videoInfo == null) return false
            val mediaItem = videoInfo!!.mediaItem ?: return false
            return if (mediaItem !is SapiMediaItem) {
                false
            } else {
                mediaItem.`is360`
            }
        }
    /**
     * Value saved by captureVideoState as "playing". A pending play gives true; otherwise paused
     * or complete gives false, and any other state falls back to the autoplay intent in
     * getAutoPlay.
     */
    private val isPlayingForState: Boolean
        get() {
            if (getWillPlayWhenReady()) return true
            return if (isPaused || isPlaybackComplete) false else getAutoPlay()

        }
    /**
     * During a mid-roll ad, the state records getSeekToTime() rather than the ad's own position.
     * All other streams record getPlaybackPosition().
     */
    private val playbackPositionForState: Long
        get() =
            if (isCurrentStreamAnAd() && "ad mid_roll" == adType) {
                getSeekToTime()
            } else getPlaybackPosition()

    open val videoHeight: Int
        get() {
            // Returns 0 when the player manager has no playback surface.
            val surface = mediaPlayerManager.getPlaybackSurface()
            return surface?.videoHeight ?: 0
        }

    open val videoWidth: Int
        get() {
            val surface = mediaPlayerManager.getPlaybackSurface()
            return surface?.videoWidth ?: 0
        }

    /**
     * Returns the first track marked selected in the restored multi-audio list, or null when the
     * list is missing, empty or has no selected track.
     */
    open val selectedAudioTrack: MediaTrack?
        get() {
            if (mMultiAudioInfoFromState != null && mMultiAudioInfoFromState!!.audioTrackList != null && !mMultiAudioInfoFromState!!.audioTrackList!!.isEmpty()) {
                for (i in mMultiAudioInfoFromState!!.audioTrackList!!.indices) {
                    if ((mMultiAudioInfoFromState!!.audioTrackList!![i] as MediaTrack).isSelected) {
                        return mMultiAudioInfoFromState!!.audioTrackList!![i] as MediaTrack
                    }
                }
            }
            return null
        }

    open val multiAudioTracks: List<MediaTrack>?
        get() {
            if (mediaPlayerManager.getAudioTracks() != null) {
                return mediaPlayerManager.getAudioTracks()
            }
            return null
        }

    /**
     * Chooses the sink the player should render into. hookSink, mapSinksForPresentationTransition
     * and updateAudioLevels all read this getter.
     */
    open val targetSink: VideoSink?
        get() = if (isCurrentStreamAnAd()) adSink else contentSink

    open val title: String?
        get() = if (videoInfo != null && videoInfo!!.mediaItem != null && videoInfo!!.mediaItem.metaData != null)
            videoInfo!!.mediaItem.metaData.title
        else null

    open val sapiStatusCode: String
        get() = if (videoInfo != null && videoInfo!!.mediaItem != null && videoInfo!!
                .mediaItem is SapiMediaItem) {
            (videoInfo!!.mediaItem as SapiMediaItem).statusCode.orEmpty()
        } else {
            ""
        }

    open val isLMSBasedIssue: Boolean
        get() {
            val videoInfo = videoInfo

            if (videoInfo != null) {
                val mediaItem = videoInfo.mediaItem

                if (mediaItem is SapiMediaItem) {

                    val errorCode = mediaItem.statusCode
                    if ("200" == errorCode) {

                        logInfoBeaconAndTreatAsFatalPlaybackErrorWithNoRetry(errorCode, mediaItem)

                        return true
                    }
                }
            }
            return false
        }

    open val cdn: String
        get() {
            val videoInfo = getVideoInfo()
            var item: SapiMediaItem? = null
            if (videoInfo != null && videoInfo.mediaItem is SapiMediaItem) {
                item = videoInfo.mediaItem as SapiMediaItem
            }

            return if (item != null) item.cdn.orEmpty() else ""
        }


    /**
     * Takes every collaborator from the caller, for tests. toolBoxState keeps its default
     * INITIALIZED, and the session states and weak application context are set up as in the other
     * constructor.
     */
    @VisibleForTesting
    constructor(
            scrubEventListener: YVideoScrubEventListenerImpl,
            mediaPlayerManager: MediaPlayerManager,
            loadListener: YVideoLoadListener?,
            videoInstrumentationManager: VideoInstrumentationManager,
            stallListener: PlayTimeListener,
            sapiMediaItemDelegate: SapiMediaItemDelegate,
            continuousPlayDelegate: YVideoContinuousPlayDelegate?,
            featureManager: FeatureManager,
            snoopyManager: SnoopyManager,
            oathVideoConfig: CookieHeaderProvider,
            audioManager: YAudioManager,
            connectionManager: ConnectionManager,
            playbackEventListener: PlaybackEventListenerImpl,
            qosEventListener: QoSEventListenerImpl,
            errorRetryTimeout: YAbstractVideoTimeout,
            playbackPlayTimeChangedListener: PlayTimeListenerBroadcaster,
            context: Context,
            cueListener: YCueListener) {

        bumpID()
        mScrubEventListener = scrubEventListener
        this.mediaPlayerManager = mediaPlayerManager
        mLoadListener = loadListener
        mVideoInstrumentationManager = videoInstrumentationManager
        this.stallListener = stallListener
        mSapiMediaItemDelegate = sapiMediaItemDelegate
        mContinuousPlayDelegate = continuousPlayDelegate
        mFeatureManager = featureManager
        mSnoopyManager = snoopyManager
        mOathVideoConfig = oathVideoConfig
        mAudioManager = audioManager
        this.connectionManager = connectionManager
        mPlaybackEventListener = playbackEventListener
        mSavedContentSession = YPlaybackSessionState.playerPlaybackStateInstance()
        mSavedAdSession = YPlaybackSessionState.playerPlaybackStateInstance()
        mQosEventListener = qosEventListener
        mErrorRetryTimeout = errorRetryTimeout
        mPlaybackPlayTimeChangedListener = playbackPlayTimeChangedListener
        mContextRef = WeakReference(context.applicationContext)
        this.cueListener = cueListener
    }

    /**
     * Builds the collaborators itself. The toolbox starts DESTROYED, so initialize() must be
     * called before any video can be prepared or loaded.
     */
    constructor(context: Context) {
        bumpID()
        // mFeatureManager and mAudioManager are lateinit and are read below without being assigned
        // in this constructor, so inject() must fill them before that point or the reads throw.
        inject()
        mContextRef = WeakReference(context.applicationContext)
        mSnoopyManager = SnoopyManager(AnalyticsEventDispatcher(YVideoSdk.getInstance().getOathVideoAnalyticsConfig()), YVideoSdk.getInstance().getBackgroundHandler())
        val playerConfigBuilder = PlayerConfig.DEFAULT_CONFIG

        // Features are loaded before analyticsMode and playlistIds are copied into the player
        // config used to build the MediaPlayerManager.
        mFeatureManager.features.load()
        mFeatureManager.features.isAnalyticsOptOut
        playerConfigBuilder.analyticsMode = mFeatureManager.features.analyticsMode
        val playlistIds = mFeatureManager.features.playlistIds

        playerConfigBuilder.playlistIds = playlistIds


        mediaPlayerManager = MediaPlayerManager(
                playerConfigBuilder
        )

        // The start time that initialize() subtracts to report toolbox setup duration.
        // prepareToolboxForReuse resets it.
        mInitializeToolboxStart = SystemClock.elapsedRealtime()
        setToolBoxState(DESTROYED)
        adsTelemetryManager = AdsTelemetryManager(YVideoSdk.getInstance().getOathVideoAnalyticsConfig())
        mVideoInstrumentationManager = VideoInstrumentationManager(
                mSnoopyManager, mAudioManager, adsTelemetryManager)
        mScrubEventListener = YVideoScrubEventListenerImpl(this)
        // Reacts only to stall timeouts. Because neither branch changes isCurrentStreamAnAd before
        // the other is tested, a content stall takes only the first branch and an ad stall only
        // the second.
        stallListener = object : PlayTimeListener {
            override fun onPlayTimeChanged(time: Long, duration: Long) {}

            override fun onStall() {}

            override fun onStallTimedOut(
                    startTime: Long, interval: Long, stallPosition: Long) {
                // For content, the player is disposed and the controller enters the non-fatal
                // state with code "-4", which retry() later recognises for a reload with the
                // item's source cleared.
                if (!isCurrentStreamAnAd()) {
                    Log.d(TAG, "video playback timeout expired, calling onPlaybackNonFataError")
                    mediaPlayerManager.disposeCurrentMediaPlayer()
                    setFatalErrorStatusCode("-4")
                    setInNonFatalErrorState(true)
                    mPlaybackEventListener.onPlaybackNonFatalErrorEncountered(
                            "8", "video error timeout expired")
                }

                // For an ad, the break is abandoned: listeners get onPlayComplete, the ad flags
                // are cleared, and the content item is reloaded as the only entry in mediaItems.
                if (!isDestroyed() && isCurrentStreamAnAd()) {
                    Log.b(TAG, "Attempt to play ad took too long, skipping ad")
                    // skip the ad
                    val sdkVideo = getVideoInfo()
                    if (sdkVideo != null && sdkVideo.mediaItem != null) {
                        mPlaybackEventListener.onPlayComplete()
                        clearAd()
                        this@VideoController.setVideo(sdkVideo)

                        mediaItems = Arrays.asList<MediaItem<*, *, *, *, *, *>>(sdkVideo.mediaItem)
                        setMediaItem()

                    }
                }
            }
        }
        // The stall listener is registered on the play-time broadcaster, which the player manager
        // feeds through setMediaPlayerListeners.
        mPlaybackPlayTimeChangedListener = PlayTimeListenerBroadcaster()
        mPlaybackPlayTimeChangedListener.registerListener(stallListener)

        mQosEventListener = QoSEventListenerImpl(this)

        mPlaybackEventListener = PlaybackEventListenerImpl(this)
        mHandler = Handler()
        // Handler() binds to the Looper of the constructing thread, so this constructor must run
        // on a thread that has one.
        mErrorRetryTimeout = YErrorRetryTimeout(mHandler, this, mFeatureManager)
        mSavedContentSession = YPlaybackSessionState.playerPlaybackStateInstance()
        mSavedAdSession = YPlaybackSessionState.playerPlaybackStateInstance()
        // One cue broadcaster for the controller's lifetime. Sinks register with it in hookSink,
        // and cleanupDispose destroys it.
        cueListener = YCueListener()
        containerWidthHeightSetter = ContainerWidthHeightSetter(mediaPlayerManager)
    }

    /**
     * Decides what happens when an item fails to load. With a continuous-play delegate that has a
     * next video, the item is skipped. Otherwise the whole playback is aborted. Nothing happens if
     * the weakly held response has already been collected.
     */
    inner class MediaItemResponseListenerImpl : MediaItemResponseListener {

        override fun onLoadSuccess(mediaItem: MediaItem<*, *, *, *, *, *>?) {

        }

        override fun onLoadError(inputOptions: MediaItem<*, *, *, *, *, *>?, mediaItemResponse: WeakReference<MediaItemResponse>) {
            val response = mediaItemResponse.get()
            if (response != null) {
                if (mContinuousPlayDelegate != null && mContinuousPlayDelegate!!.hasNextVideo()) {
                    response.skipMediaItem(inputOptions)
                } else {
                    RuntimeException()
                    response.abortPlayback()
                }
            }
        }

    }

    /**
     * Draws the next value from the companion's process-wide counter, so ids are unique across all
     * controllers.
     */
    @Synchronized
    private fun bumpID() {
        mUniqueID = ++UNIQUE_ID_COUNTER
    }

    open fun initialize() {
        // Returns early only when already INITIALIZED. Otherwise it records setup time and
        // registers the instrumentation manager with the QoS, play-time and playback broadcasters.
        if (toolBoxState == INITIALIZED) {
            return
        }

        YPlaybackTracker.getInstance().registerInternalIdentifiers()

        setToolBoxState(INITIALIZED)
        mVideoInstrumentationManager.onToolboxInitialized(SystemClock.elapsedRealtime() - mInitializeToolboxStart)
        mQosEventListener.registerListener(mVideoInstrumentationManager)
        mPlaybackPlayTimeChangedListener.registerListener(mVideoInstrumentationManager)
        mPlaybackEventListener.registerListener(mVideoInstrumentationManager)
    }

    private fun handleResetError() {
        Log.d(TAG, "handleResetError")
        mPlaybackEventListener.onPlaybackFatalErrorEncountered("0", "reset error")
    }

    @SuppressLint("WrongConstant")
    open fun playInternal(): Boolean {
        if (shouldRestrictWifi()) {
            enforceWifiRestriction()
            return false
        }

        Log.b(TAG, "checking for multiple displays")
        if (!isScreenMirroringAllowed) {
            return false
        }
        // Clears any earlier fatal error before the remaining checks, so a later refusal leaves no
        // stale code behind.
        setFatalErrorStatusCode(null)
        setInFatalErrorState(false)

        Log.b(TAG, "entering playInternal. isReadyToPlay() - " + isReadyToPlay + "; !isInBack - " + !isInBackground + "; isActive(): " + isActive)
        if (toolBoxState == DESTROYED) {
            CastLogger.warn(TAG, "Attempted to play a destroyed toolbox in " + getExperienceName())
            return false
        }
        // The intent is stored before the active and readiness checks, so a play refused while
        // inactive or still loading is remembered through getWillPlayWhenReady.
        mAutoPlayNextStream = true

        if (!isActive) {
            // Remembered so makeActive can play once the presentation becomes active again.
            shouldPlayOnResumeFocus = true
            return false
        }
        if (YVideoSdk.getInstance().castPopoutManager.isCasting) {
            return false
        }
        if (isReadyToPlay && !isInBackground) {
            // A completed content item restarts from 0 with a fresh instrumentation session. A
            // completed ad, or content already replaying, returns true without doing anything.
            if (mediaPlayerManager.inCompleteState()) {
                if (!isCurrentStreamAnAd() && !mReplaying) {
                    mReplaying = true
                    mVideoInstrumentationManager
                            .onNewVideoSession(videoInfo!!.mediaItem,
                                    SapiMediaItemToYVideoAdapterUtil.getMimeTypeFromInt(videoInfo!!.mimeType),
                                    defaultParametersWithVideoInfo)
                    seekToInternal(0)
                }
            } else {
                Log.b(TAG, "mediaPlayer.Play()")
                mediaPlayerManager.play()
            }
            return true
        }
        return false
    }

    private fun shouldRestrictWifi(): Boolean {
        // Check the wifi restriction of the item, then the connection type.
        return if (videoInfo != null && (videoInfo!!.mediaItem is SapiMediaItem && !(videoInfo!!.mediaItem as SapiMediaItem).isWifiAllowed || videoInfo!!.mediaItem !is SapiMediaItem)) {
            if (videoInfo!!.mediaItem is SapiMediaItem) {
                if (!connectionManager.hasMobileConnectivity()) {
                    true
                } else {
                    false
                }
            } else {
                false
            }
        } else {
            false
        }
    }

    private val isScreenMirroringAllowed: Boolean
        get() {
            if (videoInfo != null && videoInfo!!.mediaItem != null
                    && videoInfo!!.mediaItem is SapiMediaItem && !(videoInfo!!.mediaItem as SapiMediaItem).isCastable) {
                if (hasExternalDisplay(getApplicationContext())) {
                    Log.d(TAG, "Multiple displays detected")
                    setFatalErrorStatusCode("-3")
                    setInFatalErrorState(true)
                    getPlaybackEventListener().onPlaybackFatalErrorEncountered("-3",
                            "Multiple video detected for non cast enabled video ")
                    mVideoInstrumentationManager.logGeneralPlaybackError(
                            "31",
                            "Multiple video detected for non cast enabled video ")
                    mediaPlayerManager.disposeCurrentMediaPlayer()
                    return false
                }
            }
            return true
        }

    private fun isMediaItemBasedOnChannel(): Boolean {
        // True for a SapiMediaItem whose identifier carries a non-empty channel id or channel
        // name, or any uuid list. onContentChanged uses this to build a continuous-play delegate
        // from the player's items.
        return if (videoInfo != null && videoInfo!!.mediaItem != null &&
                videoInfo!!.mediaItem is SapiMediaItem &&
                (videoInfo!!.mediaItem as SapiMediaItem).mediaItemIdentifier != null &&
                (!TextUtils.isEmpty((videoInfo!!.mediaItem as SapiMediaItem).sapiMediaItemIdentifier!!.channelId) ||
                        !TextUtils.isEmpty((videoInfo!!.mediaItem as SapiMediaItem).sapiMediaItemIdentifier!!.channelName) ||
                        (videoInfo!!.mediaItem as SapiMediaItem).sapiMediaItemIdentifier!!.uuidList != null)) {
            true
        } else {
            false
        }
    }

    private fun isAnyTrackSelected(tracks: List<MediaTrack>?): Boolean {
        // False for null or empty lists. The closed-caption listener selects the first track only
        // when this returns false.
        if (tracks != null && !tracks.isEmpty()) {
            for (track in tracks) {
                if (track.isSelected) {
                    return true
                }
            }
        }
        return false
    }

    open fun onNetworkChanged() {
        Log.b(TAG,
                "onNetworkChanged - isCurrentStreamAnAd: " + isCurrentStreamAnAd() + "; hasConnectivity: " + connectionManager.hasConnectivity())
        // Each network change re-checks the restriction. A fatal state already set to "214" is
        // left alone so the error is not fired again.
        if (shouldRestrictWifi()) {
            if ("214" == getFatalErrorStatusCode()) {
                return
            }
            enforceWifiRestriction()
        } else if (getInFatalErrorState()) {
            if (videoInfo == null) return
            setFatalErrorStatusCode("")
            setInFatalErrorState(false)
            prepareAndLoadVideo(videoInfo)
            return
        }

        // With autoplay on and connectivity present, playback is attempted again. playInternal
        // re-applies the restriction check on its own.
        if (mAutoplayActive && connectionManager.hasConnectivity()) {
            playInternal()
        }
    }

    private fun enforceWifiRestriction() {
        // Enters the fatal state with "214" and fires the error before pausing. pause() also
        // clears the resume-on-focus and play-after-scrub intents, and any existing player is
        // stopped.
        setFatalErrorStatusCode("214")
        setInFatalErrorState(true)
        getPlaybackEventListener().onPlaybackFatalErrorEncountered("214",
                "Video is WIFI restricted.")
        pause()
        if (mediaPlayerManager.hasMediaPlayer()) {
            mediaPlayerManager.mediaPlayer!!.stop()
        }
    }

    private fun prepareAndLoadVideo(info: YVideoInfo?) {
        // Prepares first so the toolbox is READY_TO_LOAD. Otherwise loadVideo refuses to load.
        prepareToLoadVideo(info)
        loadVideo()
    }

    /**
     * This method pauses the current video.
     */
    override fun pause(): Boolean {
        // User-level pause. Unlike pauseInternal, it also drops any pending resume-on-focus play
        // and disables play-after-scrub.
        Log.b(TAG, "pause called.")
        if (shouldPlayOnResumeFocus) {
            shouldPlayOnResumeFocus = false
        }
        mScrubEventListener.setPlayAfterScrub(false)
        return pauseInternal()
    }

    open fun pauseInternal(): Boolean {
        Log.b(TAG, "pauseInternal - set AutoPlay: FALSE")
        // The intent is read before it is cleared so the buffering case below can still tell that
        // autoplay was pending.
        val pendingIntention = mAutoPlayNextStream
        mAutoPlayNextStream = false
        // A completed player counts as paused already, so true is returned without calling the
        // manager.
        if (mediaPlayerManager.inCompleteState()) {
            return true
        }
        return if (isReadyToPause) {
            Log.b(TAG, "mediaPlayer.Pause()")
            mediaPlayerManager.pause()
            true
        } else if (pendingIntention) {
            // if we try to pause while buffering and were trying to autoplay,
            // then treat this as an actual paused state
            mPlaybackEventListener.onPaused()
            false
        } else {
            false
        }
    }

    /**
     * This method starts playing this video if it is paused.
     */
    override fun play(): Boolean {
        Log.b(TAG, "play() called.")
        // A play gives a new id and reports to instrumentation; a play while autoplay is off is
        // also reported as user requested.
        bumpID()

        mVideoInstrumentationManager.onPlayCalled()
        if (!mAutoplayActive) {
            mVideoInstrumentationManager.onUserRequestedPlay()
        }
        mVideoInstrumentationManager.onAutoPlayRequested(mAutoplayActive)
        mAutoPlayNextStream = true
        mScrubEventListener.setPlayAfterScrub(true)
        // When only prepared, play triggers the load. The autoplay intent set above makes that
        // load start playback, but this call itself returns false.
        if (toolBoxState == READY_TO_LOAD) {
            Log.b(TAG, "play() called in READY_TO_LOAD toolboxState - calling loadVideo()")
            loadVideo()
            return false
        }
        return playInternal()
    }

    /**
     * Indicates that display availability has changed
     *
     * @param displayId   display_id that has changed
     */
    open fun onDisplayAvailabilityChanged(displayId: Int) {
        // Re-runs playInternal, whose mirroring check now sees the changed set of displays and
        // either blocks playback with "-3" or lets it continue.
        playInternal()
    }

    /**
     * Whether the current video is live.
     */
    open val isCurrentVideoLive: Boolean
        get() = mediaPlayerManager.isLive()

    /**
     * Wrapper to expose mIs360Ad
     */
    open fun is360Ad(): Boolean {
        return mIs360Ad
    }

    /**
     * Wrapper to expose mIsAd.
     */
    open val isAd: Boolean
        get() {
            return mIsAd
        }

    /**
     * Set the mIs360Ad variable
     *
     * @param is360Ad Flag that defines if 360 ad is being played
     */
    open fun setIs360Ad(is360Ad: Boolean) {
        mIs360Ad = is360Ad
    }

    /**
     * Set the mIsAd variable
     *
     * @param isAd Flag that defines if ad is being played.
     */
    open fun setIsAd(isAd: Boolean) {
        mIsAd = isAd
    }

    /**
     * Looks at player state to determine if it can transition to playing state.
     *
     * @return true if player state is able to transition to playing.
     */
    open val isReadyToPlay: Boolean
        get() = mediaPlayerManager.isReadyToPlay()

    open fun setSavedStateIsComplete(savedStateIsComplete: Boolean) {
        // Writes to the ad or the content session, whichever the current stream uses.
        // preparePlaybackViewAfterVideoLoad reads this flag to replay onPlayComplete.
        if (isCurrentStreamAnAd()) {
            mSavedAdSession!!.isComplete = savedStateIsComplete
        } else {
            mSavedContentSession!!.isComplete = savedStateIsComplete
        }
    }

    private fun getIsRepeat(): Boolean {
        // setRepeat writes only the content session, so during an ad this returns the ad session's
        // own flag.
        val state = if (isCurrentStreamAnAd()) mSavedAdSession else mSavedContentSession
        return state!!.isRepeat
    }

    /**
     * Looks at player state to determine if it can transition to paused state.
     *
     * @return true if player state is able to transition.
     */
    open val isReadyToPause: Boolean
        get() = mediaPlayerManager.isReadyToPause()

    /**
     * Looks at player state to determine if it can transition to seeking state.
     *
     * @return true if player state is able to transition to seeking.
     */
    open val isReadyToSeek: Boolean
        get() = mediaPlayerManager.isReadyToSeek()

    /**
     * Seeks to specified time in this player.
     *
     * @param seekTo - Time to seek to which must be greater than 0 and less than equal to video duration.
     * @return true if seek jobs initiated successfully
     */
    open fun seekTo(seekTo: Long): Boolean {
        Log.b(TAG, "seekTo")
        // An explicit seek drops the saved start position. Otherwise getPlaybackPosition, which
        // takes the larger value, would keep reporting it.
        resetSavedStateInitialSeekPosition()
        return seekToInternal(seekTo)
    }

    open fun seekToInternal(seekTo: Long): Boolean {
        Log.b(TAG, "seekToInternal")
        // check to see if seek is within bounds of the stream length
        var validSeekTime = false
        if (isReadyToSeek) {
            // A seek applies only when the player is ready and 0 ≤ seekTo ≤ getMaxPlayTime(). For
            // example, with a 60000 ms duration, 75000 is kept in seekToTime and false is
            // returned. Since getMaxPlayTime is 0 during ads, only 0 is valid there.
            if (seekTo >= 0 && seekTo <= getMaxPlayTime()) {
                validSeekTime = true
            }
        }
        if (validSeekTime) {
            mediaPlayerManager.seek(seekTo)
        } else {
            seekToTime = seekTo
            return false
        }
        return true
    }

    /**
     * Looks at player state to determine if playback is ready.
     *
     * @return true if playback is ready.
     */
    open val isPlaybackReady: Boolean
        get() = mediaPlayerManager.isPlaybackReady()

    open val isPlaybackComplete: Boolean
        get() = mediaPlayerManager.isPlaybackComplete()

    open val isLoaded: Boolean
        get() = toolBoxState == LOADED

    open fun isReadyToLoad(): Boolean {
        return toolBoxState == READY_TO_LOAD
    }


    open fun getLoadedUrl(): String? {
        return videoInfo?.streamingUrl
    }

    open fun getLoadedUuid(): String? {
        return videoInfo?.uuid
    }

    /**
     * The restored start position of the current stream's session. It is 0 once reset by seekTo,
     * configurePrepare or prepareToolboxForReuse.
     */
    open fun getSavedStateInitialSeekPosition(): Long =
            if (isCurrentStreamAnAd()) mSavedAdSession!!.playPosition else mSavedContentSession!!.playPosition


    /**
     * Obtain the current bitmap of what video frame this player is showing.
     *
     * @param listener pass in a bitmap listener to observe results
     */
    open fun getCurrentBitmap(listener: BitmapListener?, hashCode: Int) {
        // Nothing is requested while videoInfo is null. The listener then never receives a bitmap.
        if (videoInfo != null) {
            mediaPlayerManager.getCurrentBitmap(listener, hashCode)
        }
    }

    open fun getCurrentBitmap(listener: BitmapListener?) {
        // -1 is passed as the hash code when the caller has none.
        getCurrentBitmap(listener, -1)
    }

    /**
     * Attaches the player's playback surface to the given sink.
     *
     * @throws RuntimeException if the surface validation fails.
     */
    private fun attachPlaybackSurface(sink: VideoSink?) {
        // A null sink is logged and reported as error 35, with no exception.
        if (sink == null) {
            Log.j(TAG, "Cannot attach a surface to null VideoSink")
            mVideoInstrumentationManager.logGeneralPlaybackError("35",
                    "Cannot attach a surface to null VideoSink")
            return
        }
        // A missing player or unstarted playback throws. hookSink checks playbackHasBegun before
        // calling, and the onPlaybackBegun listener calls only after playback has started.
        val player = getMediaPlayer() ?: throw RuntimeException("Cannot attach PlaybackSurface-no mediaPlayer")
        if (!player.playbackHasBegun) {
            throw RuntimeException("Cannot attach PlaybackSurface-playback has not yet begun")
        }
        val surface = createOrReuseSurface(player)
        sink.setPlaybackSurface(surface)
    }

    /**
     * Picks a DRM, 360 or texture surface for the player, reusing its current surface when it already fits.
     */
    private fun createOrReuseSurface(player: VDMSPlayerImpl): PlaybackSurface {
        val currentSurface = player.playbackSurface
        // DRM is used when the player requires a secure surface or the item is DRM protected.
        // Otherwise a spherical surface is used for 360 ads or content, and a texture surface for
        // the rest. Existing texture, spherical and DRM surfaces are reused.
        if (!player.requiresSecureSurface()) {
            val videoInfo = this.videoInfo
            if (videoInfo == null || !videoInfo.isDrmProtected) {
                if (!is360Ad() && !isCurrentMediaItemContent360) {
                    if (currentSurface is TextureSurfaceBase) {
                        return currentSurface
                    }
                    // The surface constructors use getApplicationContext()!!, so they throw once
                    // the weakly held context has been collected.
                    val textureSurface = TextureSurfaceBase(getApplicationContext()!!)
                    player.setSurface(textureSurface)
                    return textureSurface
                }
                if (currentSurface is VrVideoSurface) {
                    return currentSurface
                }
                val sphericalSurface = VrVideoSurface(getApplicationContext()!!)
                player.setSurface(sphericalSurface)
                return sphericalSurface
            }
        }
        if (currentSurface is PlayerSurface) {
            return currentSurface
        }
        val drmSurface = PlayerSurface(getApplicationContext()!!)
        player.setSurface(drmSurface)
        return drmSurface
    }

    /**
     * Unhooks the component from the surface
     *
     * @param sink sink to be unhooked
     */
    open fun unhookSink(sink: VideoSink?) {
        // Nothing is detached while listeningSink is null. The parameterless unhookSink()
        // therefore unhooks both sinks before it nulls listeningSink.
        if (sink != null && listeningSink != null) {
            sink.setConnected(false)
            sink.setContentController(null)
            // Clears the controllers, surface and every listener the sink registered in hookSink,
            // so events stop reaching it.
            sink.setTransportController(null)
            sink.setInstrumentationListener(null)
            sink.clearPlaybackSurface()
            if (sink.playbackEventInterface != null) {
                mPlaybackEventListener.unregisterListener(sink.playbackEventInterface!!)
            }
            if (sink.playtimeInterface != null) {
                mPlaybackPlayTimeChangedListener.unregisterListener(sink
                        .playtimeInterface!!)
            }
            if (sink.qoSEventInterface != null) {
                mQosEventListener.unregisterListener(sink.qoSEventInterface!!)
            }
            if (sink.cueListener != null) {
                cueListener.unregisterListener(sink.cueListener!!)
            }
        }
    }

    /**
     * Unhooks both the ad and the content sink and clears the listening sink.
     */
    open fun unhookSink() {
        // The ad view provider is cleared as well, because hookSink sets it again only when the ad
        // sink has controls.
        unhookSink(adSink)
        unhookSink(contentSink)
        mediaPlayerManager.setAdViewProvider(null)
        listeningSink = null
    }

    /**
     * Attach the player to a new sink surface
     */
    open fun hookSink() {
        val targetSurface = targetSink
        // Does nothing when the target is already listening. A change of target detaches both
        // sinks and resets caption state first.
        if (targetSurface !== listeningSink) {
            unhookSink()
            currentCaptions = null
            closedCaptionsAvailable = false
            if (targetSurface != null) {
                listeningSink = targetSurface

                val adSink = this.adSink
                // Only an AdSinkWithControls becomes the ad view provider. updateAdViewProvider
                // then runs for any sink.
                if (adSink != null && adSink is AdSinkWithControls) {
                    mediaPlayerManager.setAdViewProvider(adSink)
                }
                mediaPlayerManager.updateAdViewProvider()

                // The controllers and instrumentation listener are attached before any surface or
                // listener, so the sink can handle callbacks that arrive during the steps below.
                listeningSink!!.setContentController(contentControllerInterface)
                listeningSink!!.setTransportController(transportControllerInterface)
                listeningSink!!.setInstrumentationListener(getVideoInstrumentationManager())

                // A newly attached sink may join a player whose playback has already begun.
                if (getMediaPlayer() != null && getMediaPlayer()!!.playbackHasBegun) {
                    attachPlaybackSurface(listeningSink)
                }

                if (listeningSink!!.playbackEventInterface != null) {
                    mPlaybackEventListener.registerListener(listeningSink!!
                            .playbackEventInterface!!)
                }

                if (listeningSink!!.playtimeInterface != null) {
                    mPlaybackPlayTimeChangedListener.registerListener(listeningSink!!
                            .playtimeInterface!!)
                }

                if (listeningSink!!.qoSEventInterface != null) {
                    mQosEventListener.registerListener(listeningSink!!
                            .qoSEventInterface!!)
                }

                if (listeningSink!!.cueListener != null) {
                    cueListener.registerListener(listeningSink!!.cueListener!!)
                    // Cues already known are replayed to the new sink at the current position, so
                    // captions appear without waiting for the next cue.
                    if (cueListener.cues != null) {
                        cueListener.onCueEnter(cueListener.cues!!, getPlaybackPosition(), 0)
                    }
                }

                // Multi-audio is advertised only to the content sink. For example, two available
                // tracks give onMultiAudioEnabled(true), and a single track gives false.
                if (listeningSink === contentSink) {
                    /**
                     * Now it's advertising the MultiAudioTrack, if there is track available, the UI will need to show correspondingly. */
                    val multiAudioInterface: YMultiAudioAvailableListener? = listeningSink!!
                            .metadataInterface
                    if (multiAudioInterface != null && multiAudioTracks != null && !multiAudioTracks!!.isEmpty()) {
                        multiAudioInterface.onMultiAudioEnabled(multiAudioTracks!!.size > 1)
                    }
                }
                // Marked connected only after everything is registered. The initial caption
                // setting is then applied.
                listeningSink!!.setConnected(true)
                listeningSink!!.updateWithInitialCaptionSetting()
            }
        }
    }

    open fun mapSinksForPresentationTransition() {
        // Any current wiring is dropped when leaving a presentation. The new sinks are then taken
        // from the target presentation.
        if (transitioningFromPresentation != null) {
            unhookSink()
        }
        val transitioningToPresentation = this.transitioningToPresentation
        var attachedAdSink: VideoSink? = null
        val mainContentSink: VideoSink? = transitioningToPresentation?.mainContentSink
        if (mainContentSink != null) {
            // The ad sink is whatever the main content sink has attached under key 2. No attached
            // sink means no ad sink after the transition.
            attachedAdSink = mainContentSink.getAttachedSink(2)
        }
        currentPresentation = this.transitioningToPresentation
        // The player manager is told about a view detach only when old sinks exist.
        if (contentSink != null || adSink != null) {
            mediaPlayerManager.prepareForViewDetach()
        }
        if (mainContentSink != null) {
            val contentSink = this.contentSink
            if (contentSink != null) {
                // The new sinks take their surface over from the old ones. When the new
                // presentation has no ad sink, the old ad sink's surface is cleared instead.
                mainContentSink.transitionSurfaceFrom(contentSink)
            }
        }
        if (attachedAdSink != null) {
            val adSink = this.adSink
            if (adSink != null) {
                attachedAdSink.transitionSurfaceFrom(adSink)
            }
        } else {
            val adSink = this.adSink
            adSink?.clearPlaybackSurface()
        }
        // The new sinks replace the old ones before the surface is targeted and hooked. The ad
        // sink is linked to the new content sink, and the audio level is recomputed for the new
        // fader.
        contentSink = mainContentSink
        adSink = attachedAdSink
        attachedAdSink?.setContentSink(mainContentSink)
        mediaPlayerManager.trySetSinkSurface(targetSink)
        hookSink()
        updateAudioLevels(true)
    }

    private fun setMediaPlayerListeners() {
        // Registers every listener on the current player. It runs after each createNewMediaPlayer
        // and reaches getMediaPlayer()!! at its end, so a player must exist by then. The two
        // analytics reporters are added only when video analytics is enabled.
        if (getFeatureManager().features.isVideoAnalyticsEnabled()) {
            val oathVideoAnalyticsConfig: VideoAnalyticsConfig = YVideoSdk.getInstance().getOathVideoAnalyticsConfig()
            mediaPlayerManager.setTelemetryListener(OathVideoAnalyticsReporter(oathVideoAnalyticsConfig, mSnoopyManager))
            mediaPlayerManager.setTelemetryListener(BcpVideoAnalytics())
        }
        mediaPlayerManager.setInstrumentationManager(getVideoInstrumentationManager())
        mediaPlayerManager.setTelemetryListener(adsTelemetryManager)
        mediaPlayerManager.setPlaybackEventListener(getPlaybackEventListener())
        mediaPlayerManager.setPlayTimeChangedListener(getPlaybackPlayTimeChangedListener())
        mediaPlayerManager.setQosEventListener(getQosEventListener())
        val currentListeningSink = listeningSink
        // The listening sink's cue listener is re-registered with the shared cue broadcaster
        // before that broadcaster is handed to the player.
        if (currentListeningSink != null && currentListeningSink.cueListener != null) {
            cueListener.registerListener(listeningSink!!.cueListener!!)
        }
        mediaPlayerManager.setCueListener(cueListener)
        // Caption state starts empty for the new player and is refilled by the callbacks below.
        closedCaptionsAvailable = false
        currentCaptions = null
        val closedCaptionsListener = object : ClosedCaptionsEventListener {
            override fun onCaptionTracksDetection(tracks: List<MediaTrack>?) {
                // When tracks are detected and none is selected, the first track is selected. An
                // existing selection is kept.
                if (tracks != null && !tracks.isEmpty() && !isAnyTrackSelected(tracks)) {
                    mediaPlayerManager.updateWithMediaTrack(tracks[0])
                }
            }

            override fun onCaptions(captions: List<Cue>) {
                // Captions are stored so that sinks reading getCurrentCaptions through the content
                // controller see them, and are also pushed to the listening sink.
                currentCaptions = captions
                val sink = listeningSink
                if (sink != null) {
                    val metadataInterface: VideoMetadataListener? = sink.metadataInterface
                    if (metadataInterface != null) {
                        metadataInterface.onCaptions(captions)
                    }
                }
            }

            override fun onClosedCaptionsAvailable(available: Boolean) {
                closedCaptionsAvailable = available
                val sink = listeningSink
                if (sink != null) {
                    val metadataInterface: VideoMetadataListener? = sink.metadataInterface
                    if (metadataInterface != null) {
                        metadataInterface.onClosedCaptionsAvailable(closedCaptionsAvailable)
                    }
                }
            }

            override fun onClosedCaptionsEnabled(enabled: Boolean, userToggled: Boolean) {
                val sink = listeningSink
                if (sink != null) {
                    val metadataInterface: VideoMetadataListener? = sink.metadataInterface
                    if (metadataInterface != null) {
                        metadataInterface.onClosedCaptionsEnabled(enabled, userToggled)
                    }
                }
                // Only toggles made by the user are reported to instrumentation.
                if (userToggled) {
                    mVideoInstrumentationManager.onCaptionsToggle(enabled)
                }
            }
        }
        mediaPlayerManager.setClosedCaptionsEventListener(closedCaptionsListener)
        val multiAudioTrackListener = object : MultiAudioTrackAvailableListener {
            override fun onMultiAudioTrackAvailable() {
                // A restored selection is reapplied once when tracks become available, and isValid
                // is then cleared. Later callbacks only advertise whether more than one track
                // exists.
                val multiAudioInfo = mMultiAudioInfoFromState
                if (multiAudioInfo != null && multiAudioInfo.isValid) {
                    val audioTrack = selectedAudioTrack
                    if (audioTrack != null) {
                        mediaPlayerManager.updateWithMediaTrack(audioTrack)
                    }
                    mMultiAudioInfoFromState!!.isValid = false
                } else {
                    if (listeningSink != null && multiAudioTracks != null && !multiAudioTracks!!.isEmpty()) {
                        val metadataInterface: YMultiAudioAvailableListener? = listeningSink!!.metadataInterface
                        if (metadataInterface != null) {
                            metadataInterface.onMultiAudioEnabled(multiAudioTracks!!.size > 1)
                        }
                    }
                }
            }
        }
        mediaPlayerManager.setMultiAudioTrackListener(multiAudioTrackListener)
        val contentChangedListener = object : PlayerEventListener {
            // Runs whenever the player switches item or enters or leaves a break. It
            // resynchronises videoInfo, instrumentation sessions, the ad flags and the sink wiring
            // with the player.
            override fun onContentChanged(type: Int, mediaItem: MediaItem<*, *, *, *, *, *>?, breakItem: BreakItem?) {
                Log.b(TAG, "onContentChanged $type")
                val currentMediaItems = mediaPlayerManager.getCurrentMediaItems()
                // With no delegate yet and a channel-based item, a continuous-play delegate is
                // built from the player's Sapi items, and the player's list becomes mediaItems.
                // Non-Sapi items stay in mediaItems but are left out of the delegate.
                if (mContinuousPlayDelegate == null && !currentMediaItems.isEmpty() && isMediaItemBasedOnChannel()) {
                    val sapiMediaItems = ArrayList<SapiMediaItem>()
                    for (currentItem in currentMediaItems) {
                        if (currentItem is SapiMediaItem) {
                            sapiMediaItems.add(currentItem)
                        }
                    }
                    if (!sapiMediaItems.isEmpty()) {
                        mediaItems = currentMediaItems
                        mContinuousPlayDelegate = YVideoContinuousPlayDelegate(mSapiMediaItemDelegate, sapiMediaItems,
                                this@VideoController)
                    }
                }
                val currentMediaItem = mediaPlayerManager.getCurrentMediaItem()
                if (currentMediaItem != null && currentMediaItem.metaData != null
                        && !TextUtils.isEmpty(currentMediaItem.metaData.posterUrl)) {
                    setPosterUrl(currentMediaItem.metaData.posterUrl)
                }
                // The player moved to a different item. The old session is ended, the count grows,
                // a new session starts, and the delegate's current video is synced if it differs.
                if (currentMediaItem != null && videoInfo!!.mediaItem != null
                        && videoInfo!!.mediaItem != currentMediaItem) {
                    updateVideoInfo(YVideoInfo.fromMediaItem(currentMediaItem))
                    mVideoInstrumentationManager.onVideoEnded(true)
                    mContinuousPlayCount = mContinuousPlayCount + 1
                    val defaultParams = defaultParametersWithVideoInfo
                    mVideoInstrumentationManager.onUpdateDefaultParamsWithoutVideoInfo(defaultParams)
                    mVideoInstrumentationManager.onNewVideoSession(videoInfo!!.mediaItem,
                            SapiMediaItemToYVideoAdapterUtil.getMimeTypeFromInt(videoInfo!!.mimeType),
                            defaultParametersWithVideoInfo)
                    if (mContinuousPlayDelegate != null && !videoInfo!!.yVideo
                                    .isSameVideoAs(mContinuousPlayDelegate!!.videoPlayList.currentVideo.yVideo)) {
                        mContinuousPlayDelegate!!.setCurrentVideo(videoInfo)
                    }
                }
                // Items with no source skip all session and ad handling. The sink is still
                // retargeted.
                if (videoInfo!!.mediaItem.source != null) {
                    val defaultParams = defaultParametersWithVideoInfo
                    mVideoInstrumentationManager.onUpdateDefaultParamsWithoutVideoInfo(defaultParams)
                    // Type 0 resumes the content session.
                    if (type == 0) {
                        setIsCurrentStreamAnAd(false)
                        mVideoInstrumentationManager.onStartOrResumeVideoSession(videoInfo!!.mediaItem,
                                SapiMediaItemToYVideoAdapterUtil.getMimeTypeFromInt(videoInfo!!.mimeType),
                                defaultParametersWithVideoInfo,
                                getCurrentPlayTime())
                        mVideoInstrumentationManager.onContentChanged(mediaPlayerManager.isPlaying(), false)
                    }
                    // Types other than 1 and 2 mark a content stream and re-apply the WiFi
                    // restriction. Types 1 and 2 mark an ad, which moves targetSink to the ad
                    // sink.
                    if (type != 1 && type != 2) {
                        if (currentMediaItem != null) {
                            setIsAd(false)
                            setIsCurrentStreamAnAd(false)
                            if (shouldRestrictWifi()) {
                                enforceWifiRestriction()
                            }
                        }
                    } else {
                        val currentBreakItem = mediaPlayerManager.getCurrentBreakItem()
                        setIsAd(true)
                        setIsCurrentStreamAnAd(true)
                        // With no current break item, the method returns here, before the ad
                        // session starts and before the sink is retargeted.
                        if (currentBreakItem == null) {
                            return
                        }
                        val config: InteractionConfig? = currentBreakItem.interactionConfig
                        mVideoInstrumentationManager.onStartNewAdSession(videoInfo!!.mediaItem, "mp4",
                                defaultParametersWithVideoInfo)
                        mVideoInstrumentationManager.onContentChanged(mediaPlayerManager.isPlaying(), true)
                        val currentAdSink = adSink
                        if (currentAdSink != null && currentAdSink.metadataInterface != null && config != null) {
                            adSink!!.metadataInterface!!.onAdInfo(config.type, currentBreakItem.id, "ad")
                        }
                    }
                }
                // Runs last so a change of isCurrentStreamAnAd above moves the surface and
                // listeners. For example, content to a break swaps from contentSink to adSink.
                mediaPlayerManager.trySetSinkSurface(targetSink)
                hookSink()
            }

            override fun onPlayIncomplete() {}

            override fun onPlayIncomplete(mediaItem: MediaItem<*, *, *, *, *, *>?, breakItem: BreakItem?) {}

            override fun onAudioChanged(time: Long, oldLevel: Float, newLevel: Float) {}

            override fun onCachedPlaylistAvailable(available: Boolean) {}

            override fun onContentSkipped(skippedItem: MediaItem<*, *, *, *, *, *>?, nextItem: MediaItem<*, *, *, *, *, *>?) {}

            override fun onFatalErrorRetry() {}

            override fun onFrame() {}

            override fun onIdle() {}

            override fun onInitialized() {}

            override fun onInitializing() {}

            override fun onPaused() {}

            override fun onPlayComplete() {}

            override fun onPlayInterrupted() {}

            override fun onPlayRequest() {}

            override fun onPlaybackBegun() {}

            @Deprecated("")
            override fun onPlaybackFatalErrorEncountered(errorCode: String, errorMessage: String) {}

            @Deprecated("")
            override fun onPlaybackNonFatalErrorEncountered(errorCode: String, errorMessage: String) {}

            override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {}

            override fun onPlayerErrorEncountered(playerError: PlayerError?) {}

            override fun onPlayerSizeAvailable(width: Long, height: Long) {}

            override fun onPlaying() {}

            override fun onPrepared() {}

            override fun onPreparing() {}

            override fun onRenderedFirstFrame() {}

            override fun onSizeAvailable(width: Long, height: Long) {}
        }
        mediaPlayerManager.setPlaybackEventListener(contentChangedListener)
        mediaPlayerManager.setMediaItemResponseListener(MediaItemResponseListenerImpl())
        mediaPlayerManager.setVideoAPITelemetryListener(mVideoInstrumentationManager)
        // The surface can be attached only after playback begins, so this listener attaches it to
        // the listening sink at that moment.
        getMediaPlayer()!!.addPlaybackEventListener(object : PlayerEventAdapter() {
            override fun onPlaybackBegun() {
                super.onPlaybackBegun()
                attachPlaybackSurface(listeningSink)
            }

            override fun onPlayIncomplete(mediaItem: MediaItem<*, *, *, *, *, *>?, breakItem: BreakItem?) {}
        })
    }

    /**
     * Indicates that this player is currently playing.
     *
     * @return true when video is in play state.
     */
    open val isPlaying: Boolean
        get() = mediaPlayerManager.isPlaying()

    /**
     * @return whether a certain video will play when it becomes ready.
     */
    open fun getWillPlayWhenReady(): Boolean {
        // True while playing, or before playback has begun when the autoplay intent is set. After
        // playback begins, only isPlaying counts.
        return isPlaying || !hasPlaybackBegun() && mAutoPlayNextStream
    }

    /**
     * Indicates that this player is currently paused.
     *
     * @return true when media playback is paused.
     */
    open val isPaused: Boolean
        get() = mediaPlayerManager.isPaused()

    override fun retry() {
        // The trackers are cleared first, so the retry counter is 0 and loadVideo skips its
        // connectivity check for this attempt.
        resetErrorAutoRetryTrackers()

        // "-4" comes from the content stall timeout. The first media item is reloaded with its
        // source set to null.
        if ("-4" == getFatalErrorStatusCode()) {

            if (mediaItems != null && !mediaItems!!.isEmpty()) {

                updateVideoInfo(YVideoInfo.fromMediaItem(mediaItems!![0]))
                (videoInfo!!.mediaItem as? SapiMediaItem)?.source = null

                prepareToLoadVideo(videoInfo)
                loadVideo()
                return
            } else if (videoInfo != null) {

                (videoInfo!!.mediaItem as? SapiMediaItem)?.source = null
                // loadVideo is called here without preparing first, so it proceeds only if the
                // toolbox is still READY_TO_LOAD or LOADED.
                loadVideo()
                return
            } else {

                // With neither items nor videoInfo, the next related video is tried. Failing that,
                // the controller enters the fatal state with "-5".
                if (isContinuousPlayEnabled && getContinuousPlayDelegate() != null && getContinuousPlayDelegate()!!.hasNextVideo()) {
                    playNextRelatedVideo()
                    return
                }

                //Invoke fatal error
                if (videoInfo == null && mediaItems == null) {
                    Log.d(TAG, "retry - videoInfo is null and InputOptions is also null, Fatal Error")
                    setFatalErrorStatusCode("-5")
                    setInFatalErrorState(true)
                    getPlaybackEventListener().onPlaybackFatalErrorEncountered("-5",
                            "retry - videoInfo is null and InputOptions is also null, Fatal Error")
                    return
                }
            }
        }


        // Any other code with no videoInfo fires a fatal error carrying the stored code, or "0"
        // when none is stored.
        if (videoInfo == null) {
            // Invoke Fatal error
            Log.d(TAG, "retry - videoInfo is null.  Fatal Error")
            mPlaybackEventListener.onPlaybackFatalErrorEncountered(
                    getFatalErrorStatusCode() ?: "0",
                    "retry - videoInfo is null.  Fatal Error")

            return
        }
        // The retry sets the autoplay intent, so the reload starts playing. Listeners hear
        // onFatalErrorRetry before the reload begins.
        mAutoPlayNextStream = true
        mPlaybackEventListener.onFatalErrorRetry()
        // A non-retryable status moves on to the next related video. Otherwise the current video
        // is prepared and loaded again with its source cleared.
        if (isGoodToPlayNextRelatedVideo()) {
            // if the current video cannot be retried, play the next related video if it exists
            playNextRelatedVideo()

        } else {
            if (videoInfo != null) {
                (videoInfo!!.mediaItem as? SapiMediaItem)?.source = null
                prepareAndLoadVideo(videoInfo)
            }
        }
    }

    /**
     * True only when videoInfo exists, its status code is not retryable, an error code is stored,
     * and that code is neither "-3" nor "33".
     */
    private fun isGoodToPlayNextRelatedVideo() = (videoInfo != null
            // cant be retried
            && !videoStatusCodes.isRetryable(videoInfo!!.statusCode)
            && "-3" != getFatalErrorStatusCode()
            && "33" != getFatalErrorStatusCode()
            && isRetryCalledButFatalErrorStatusCodeIsSetToNotNull)

    private val isRetryCalledButFatalErrorStatusCodeIsSetToNotNull: Boolean
        get() = getFatalErrorStatusCode() != null

    /**
     * Starts the stream on the UI thread.
     */
    private fun playOnUIThread() {
        // Starts the stream through SafeRunner, which runs startUuidStream and so setMediaItem.
        SafeRunner.run(object : SafeRunnable() {
            override fun safeRun() {
                startUuidStream()
            }
        })
    }

    open fun retry(shouldPlay: Boolean) {
        // Runs the same retry regardless of shouldPlay.
        retry()
    }

    @JvmOverloads
    open fun captureVideoState(presentationHashCode: Int = 0): YVideoState {
        // Captures state without an image stash. presentationHashCode is passed on to the bitmap
        // request.
        return captureVideoState(null, presentationHashCode)
    }

    open fun captureVideoState(imageStash: YImageStash?, presentationHashCode: Int): YVideoState {
        // Builds the instrumentation and playback session for the current stream, together with
        // the continuous-play playlist when a delegate exists.
        var sessionState: YPlayerSessionState? = YPlayerSessionState.playerSessionStateInstance()
        sessionState!!.instrumentationSession = YVideoInstrumentationSession
                .createVideoInstrumentationSessionState(mVideoInstrumentationManager.activeSession)

        sessionState.playbackSession = YPlaybackSessionState.createVideoSessionState(playbackPositionForState,
                isPlayingForState,
                isPlaybackComplete,
                getIsMuted(),
                getIsRepeat())

        var videoPlaylist: YVideoPlayList? = null
        if (getContinuousPlayDelegate() != null) {
            videoPlaylist = getContinuousPlayDelegate()!!.videoPlayList
        }

        var currentSessionState: YPlayerSessionState? = null
        var adSessionState: YPlayerSessionState? = null
        // The session fills the ad slot while an ad is playing and the content slot otherwise.
        // Only content carries the multi-audio list.
        if (isCurrentStreamAnAd()) {
            adSessionState = sessionState
        } else {
            currentSessionState = sessionState
            if (multiAudioTracks != null) {
                sessionState.multiAudioList = multiAudioTracks
            }
        }

        val state = YVideoState.createYVideoState(videoInfo,
                currentSessionState,
                adSessionState,
                isCurrentStreamAnAd,
                null,
                videoPlaylist)

        // A frame is requested only for content that has begun and has a positive position. The
        // bitmap listener fills the state later, after this method has returned it.
        if (hasPlaybackBegun() && state.getContentPlayPosition() > 0 && !isCurrentStreamAnAd()) {
            getCurrentBitmap(state.bitmapListener, presentationHashCode)
        }
        return state
    }

    open fun applySavedState(@NonNull state: YVideoState): Boolean {
        return applySavedState(state, false, true)
    }

    /**
     * Applies a saved video state.
     *
     * @param state      The state that we are trying to set.
     * @param autoplay   Whether to compare the state with the current video and only seek when it is the same video.
     * @param doInternet Whether to load the video when the state is neither playing nor complete.
     * @return always true
     */
    open fun applySavedState(@NonNull state: YVideoState, autoplay: Boolean, doInternet: Boolean): Boolean {
        // The stream kind is taken from the state before anything else, because the seek, the
        // session choice and the sink choice below all read it.
        isCurrentStreamAnAd = state.isCurrentStreamAnAd
        var setOfflineBitmap = false
        var newVideo = true
        if (autoplay) {
            newVideo = stateHasNewVideo(state)

            if (!newVideo) {
                val pendingSeek = stateNewSeekPosition(state)
                // For the same video, a seek is issued only when the player cannot seek yet or the
                // difference exceeds SEEK_DELTA. For example, a player at 10000 with 10015 pending
                // is left alone, while 10050 is applied.
                if (pendingSeek > -1 && (!isReadyToSeek || Math.abs(mediaPlayerManager.getCurrentTime() - pendingSeek) > SEEK_DELTA)) {
                    this.seekTo(pendingSeek)
                }
            }
        }

        if (newVideo) {
            // For a new video, both session states are required. Either one being null throws
            // through !!.
            mSavedContentSession = YPlaybackSessionState.createVideoSessionState(state.getContentSessionState()!!.playbackSession)
            mSavedAdSession = YPlaybackSessionState.createVideoSessionState(state.getAdSessionState()!!.playbackSession)
            mPlayerIsMuted = if (state.isCurrentStreamAnAd) state.isAdMute else state.getIsContentMute()
            val videoPlayList = state.getVideoPlayList()

            mVideoInstrumentationManager.setContentSession(YVideoInstrumentationSession
                    .createVideoInstrumentationSessionState(
                            state.getContentSessionState()!!.instrumentationSession))
            mVideoInstrumentationManager.setAdSession(
                    YVideoInstrumentationSession.createVideoInstrumentationSessionState(
                            state.getAdSessionState()!!.instrumentationSession))


            // A saved playlist becomes mediaItems in playlist order, creating a delegate first
            // when none exists. Without a playlist, only the state's item is used.
            if (videoPlayList != null) {
                if (mContinuousPlayDelegate == null) {
                    initContinuousPlay(null)
                }
                mContinuousPlayDelegate!!.setPlaylist(state.getVideoPlayList())

                val mediaItemArrayList = ArrayList<MediaItem<*, *, *, *, *, *>>()
                mediaItems = mediaItemArrayList
                for (iYVideo in state.getVideoPlayList().getPlaylist()) {
                    mediaItemArrayList.add(iYVideo.mediaItem)
                }
            } else {

                mediaItems = Collections.singletonList(state.getVideoInfo().getMediaItem())
            }

            // A minimal sink with a saved bitmap shows it straight away. That bitmap counts as the
            // best image, and no poster is set.
            if (currentPresentation != null &&
                    currentPresentation!!.mainContentSink != null &&
                    currentPresentation!!.mainContentSink is MinimalVideoSink && state.currentBitmap != null) {
                currentPresentation!!.mainContentSink!!.applySavedState(state)
                setOfflineBitmap = true
            } else {
                setOfflineBitmap = false
            }

            // The old surface is invalidated and the autoplay intent cleared. The new item is then
            // prepared, and playback starts only through the play() call below.
            mediaPlayerManager.invalidateSurface()

            mAutoPlayNextStream = false
            onPrepareNewItemForPlayback()
            prepareToLoadVideo(state.getVideoInfo())
        } else {
            if (currentPresentation != null && currentPresentation!!.mainContentSink != null) {
                currentPresentation!!.mainContentSink!!.applySavedState(state)
            }
        }

        val isComplete = if (state.isCurrentStreamAnAd) state.isAdComplete else state.getIsContentComplete()
        val isPlaying = if (state.isCurrentStreamAnAd) state.isAdPlaying else state.getIsContentPlaying()
        // A playing state resumes playback. A new video that is neither playing nor complete is
        // only loaded, and only when doInternet is true.
        if (isPlaying) {
            play()
        } else if (!isComplete && doInternet && newVideo) {
            loadVideo()
        }

        currentPresentation?.setHasBestBitmap(setOfflineBitmap)


        // Without an offline bitmap, the state item's thumbnail is set as the poster only when the
        // current item has no poster.
        if (!setOfflineBitmap && currentPresentation != null) {
            val currentVideoInfo = videoInfo
            if ((currentVideoInfo == null || currentVideoInfo.mediaItem == null
                            || currentVideoInfo.mediaItem is SapiMediaItem && (currentVideoInfo.mediaItem as SapiMediaItem).posterUrl == null)
                    && state.getVideoInfo().getMediaItem() is SapiMediaItem &&
                    state.getVideoInfo().getMediaItem().metaData != null) {
                setPosterUrl((state.getVideoInfo().getMediaItem() as SapiMediaItem).metaData!!.thumbnailUrl)
            }
        }

        // Built with a true flag and the content session's audio list, so the next multi-audio
        // availability callback reapplies the saved selection.
        mMultiAudioInfoFromState = MultiAudioInfo(true, if (state.getContentSessionState() != null)
            state.getContentSessionState()!!.multiAudioList
        else
            null
        )

        if (newVideo) {
            // When a new video has been loaded, make sure that view attributes are correct.
            preparePlaybackViewAfterVideoLoad()
        }
        return true
    }

    open fun setPosterUrl(posterUrl: String?) {
        if (currentPresentation != null) {
            currentPresentation!!.setPosterUrl(posterUrl)
        }
    }

    /**
     * Runs through checks to see if current video state has new video.
     *
     * @param presenterState current video state sent from presenter.
     * @return true if media item differ.
     */
    private fun stateHasNewVideo(presenterState: YVideoState): Boolean {
        // True when there is no current info or when the state's uuid or streaming URL differs
        // from it.
        if (videoInfo == null) {
            return true
        }

        if (presenterState.hasUuidChanged(videoInfo!!.uuid) || presenterState.hasUrlChanged(videoInfo!!.streamingUrl)) {
            return true
        }
        return false
    }

    /**
     * Gets new seek position from current video state.
     *
     * @param presenterState current video state sent from presenter.
     * @return seek position in milliseconds or -1 if there is no new seek position.
     */
    private fun stateNewSeekPosition(presenterState: YVideoState): Long {
        // Check for a new seek:
        val currentSeek = getPlaybackPosition()
        // Uses the ad position when the state was captured during an ad. Returns -1 when the
        // state's position equals the current one.
        var pendingSeek: Long = presenterState.getContentPlayPosition()
        if (presenterState.isCurrentStreamAnAd) {
            pendingSeek = presenterState.adPlayPosition
        }
        return if (currentSeek != pendingSeek) pendingSeek else -1
    }

    open fun getPlaybackPosition(): Long {
        // Live streams always report 0. Otherwise the larger of the player time and the saved
        // start is used. For example, with a saved position of 45000 the result stays 45000 while
        // the player is not ready, and becomes 46000 once the player reaches 46000.
        return if ("live" == contentType) {
            0
        } else {
            Math.max(getCurrentPlayTime(), getSavedStateInitialSeekPosition())
        }
    }

    open fun getCurrentPlayTime(): Long {
        // Reads 0 until the player is ready.
        return if (!isPlaybackReady) {
            0
        } else {
            mediaPlayerManager.getCurrentTime()
        }
    }

    open fun getMaxPlayTime(): Long {
        // Content uses the player's duration once it is ready and positive. Before that, metadata
        // seconds times 1000 is used, so 95 becomes 95000. Ads always give 0.
        return if (isPlaybackReady && !isCurrentStreamAnAd() && mediaPlayerManager.getDuration() > 0) {
            // Read from mediaPlayer after its ready to play
            mediaPlayerManager.getDuration()
        } else if (!isCurrentStreamAnAd()
                && videoInfo != null
                && videoInfo!!.mediaItem != null
                && videoInfo!!.mediaItem.metaData != null) {
            // Try to use the total seconds from the video metadata
            videoInfo!!.mediaItem.metaData.duration.toLong() * 1000L
        } else 0
    }

    open val maxPlayTimeInSeconds: Long
        get() = TimeUnit.SECONDS.convert(getMaxPlayTime(), TimeUnit.MILLISECONDS)

    open val currentPlayTimeInSeconds: Long
        get() = TimeUnit.SECONDS.convert(getCurrentPlayTime(), TimeUnit.MILLISECONDS)

    /**
     * Convenience method to fill out map of view and video info.
     */
    open val defaultParametersWithoutVideoInfo: Map<SnoopyManager.Params, Any?>
        get() {
            // Sent through onUpdateDefaultParamsWithoutVideoInfo at each load. CDN is always the
            // placeholder "uncalculated" in this map.
            val params = HashMap<SnoopyManager.Params, Any?>()

            params[SnoopyManager.Params.AUTOPLAY] = isAutoplayActive
            params[SnoopyManager.Params.EXPERIENCE_MODE] = getExperienceMode()
            params[SnoopyManager.Params.EXPERIENCE_NAME] = getExperienceName()
            params[SnoopyManager.Params.EXPERIENCE_TYPE] = experienceType
            params[SnoopyManager.Params.CONTINUOUS_PLAY_COUNT] = continuousPlayCount
            params[SnoopyManager.Params.CDN] = "uncalculated"
            return params
        }

    /**
     * Basic information about this video
     *
     * @return map with configured objects
     */
    open val defaultParametersWithVideoInfo: Map<SnoopyManager.Params, Any?>
        get() {
            // Adds playlist and instrumentation fields only for a SapiMediaItem. For other items,
            // only type, count and autoplay are sent.
            val params = HashMap<SnoopyManager.Params, Any?>()

            params[SnoopyManager.Params.VIDEO_TYPE] = contentType
            params[SnoopyManager.Params.CONTINUOUS_PLAY_COUNT] = continuousPlayCount
            params[SnoopyManager.Params.AUTOPLAY] = isAutoplayActive

            if (videoInfo != null && videoInfo!!.mediaItem != null && videoInfo!!
                            .mediaItem is SapiMediaItem) {
                val mediaItem = videoInfo!!.mediaItem as SapiMediaItem

                // Playlist Parameters
                params[SnoopyManager.Params.PLAYLIST_INTR] = mediaItem.playlistInstrumentation
                params[SnoopyManager.Params.PLAYLIST_ALGO] = mediaItem.playlistAlgo
                params[SnoopyManager.Params.PLAYLIST_BUCKET] = mediaItem.playlistBucket
                params[SnoopyManager.Params.PLAYLIST_POSITION] = mediaItem.playlistPosition
                params[SnoopyManager.Params.PLAYLIST_SEED] = mediaItem.playlistSeed
                params[SnoopyManager.Params.PLAYLIST_CONTEXT] = mediaItem.playlistContext
                params[SnoopyManager.Params.PLAYLIST_ID] = mediaItem.playlistId

                // Instrumentation Parameters
                params[SnoopyManager.Params.RC_MODE] = mediaItem.rcMode
                params[SnoopyManager.Params.CDN] = mediaItem.cdn

                if (getMediaPlayer() != null) {
                    // SND is true when the player's volume is exactly 0.
                    params[SnoopyManager.Params.SND] = getMediaPlayer()!!.volume == 0f
                }

                if (mediaItem.sapiMediaItemIdentifier != null) {
                    params[SnoopyManager.Params.VIDEO_ID] = mediaItem.sapiMediaItemIdentifier!!.id
                    if (mediaItem.sapiMediaItemIdentifier!!.mediaItemInstrumentation != null) {
                        // The identifier's playlist uuid, when present, replaces the playlistId
                        // set above.
                        params[SnoopyManager.Params.PLAYLIST_ID] = mediaItem.sapiMediaItemIdentifier!!.mediaItemInstrumentation!!.playlistUuid
                    }
                }

                if (mediaItem.instrumentation?.requestId != null) {
                    params[SnoopyManager.Params.R_ID] = mediaItem.instrumentation?.requestId
                }

                if (mediaItem.instrumentation?.paId != null) {
                    params[SnoopyManager.Params.PA_ID] = mediaItem.instrumentation?.paId
                }
            }
            return params
        }

    open fun getExperienceName(): String? {
        return currentPresentation?.experienceName
    }

    open val experienceType: String
        get() {
            // An empty string for anything that is not a SapiMediaItem.
            if (videoInfo != null && videoInfo!!.mediaItem != null && videoInfo!!
                            .mediaItem is SapiMediaItem) {
                val mediaItem = videoInfo!!.mediaItem as SapiMediaItem
                return mediaItem.experienceType.orEmpty()
            }
            return ""
        }

    open val isContinuousPlayEnabled: Boolean
        get() = currentPresentation?.isContinuousPlayEnabled ?: false

    open fun getExperienceMode(): String? {
        return currentPresentation?.experienceMode
    }

    open fun getInstrumentationExtras(): Map<String, Any>? {
        return currentPresentation?.instrumentationExtras
    }

    open val continuousPlayCount: Int
        get() = mContinuousPlayCount

    open fun startUuidStream() {
        setMediaItem()
    }

    private fun playNextRelatedVideo(): Boolean {
        return processContinuousPlay(true)
    }

    /**
     * true moves forward and false moves back, but only inside the player's own list when it holds
     * more than one item. With one item, related videos are requested when the queue is empty, and
     * false is returned either way.
     */
    private fun processContinuousPlay(plusOrMinus: Boolean): Boolean {
        if (mContinuousPlayDelegate == null) {
            return false
        }

        if (getMediaPlayer() != null && getMediaPlayer()!!.mediaItems.size > 1) {
            if (plusOrMinus) {
                mediaPlayerManager.playNextVideo(0)
            } else {
                mediaPlayerManager.playPreviousVideo(0)
            }
            return true
        } else if (mContinuousPlayDelegate!!.hasEmptyVideoQueue()) {
            mContinuousPlayDelegate!!.requestRelatedVideosIfNeeded()
        }
        return false
    }

    private fun playPreviousRelatedVideo(): Boolean {
        return processContinuousPlay(false)
    }

    open fun playRelatedVideoIfReady(): Boolean {
        // Ads never advance to the next related video.
        return if (isContinuousPlayEnabled && !isCurrentStreamAnAd()) {
            playNextRelatedVideo()
        } else {
            // Continuous play is unavailable
            false
        }
    }

    open fun playPreviousRelatedVideoIfReady(): Boolean {
        return if (isContinuousPlayEnabled && !isCurrentStreamAnAd()) {
            playPreviousRelatedVideo()
        } else {
            false
        }
    }

    /**
     * Gets the content type of this video (i.e. "live", "clip").
     *
     * @return content type string. "live" or "clip".
     */
    open val contentType: String?
        get() = YVideoContentType.resolve(if (videoInfo != null && videoInfo!!.mediaItem is SapiMediaItem)
            videoInfo!!.mediaItem as SapiMediaItem
        else
            null, maxPlayTimeInSeconds, getExperienceName())

    /**
     * Returns mSeekToTimeFromAd unless it is negative. For example, -1 makes this return
     * seekToTime.
     */
    open fun getSeekToTime(): Long {
        // If theres a saved "seek to time" from playing ad before continuing to play content...
        return if (mSeekToTimeFromAd < 0) seekToTime else mSeekToTimeFromAd
    }

    open val lastVideoLoadStartTime: Long
        get() = mLoadOrReloadVideoStartMs

    /**
     * Whether continuous play is enabled and has a next video.
     */
    open fun hasNextVideo(): Boolean {
        // All three must hold: continuous play on, a delegate present, and that delegate reporting
        // a next video.
        return (isContinuousPlayEnabled && getContinuousPlayDelegate() != null && getContinuousPlayDelegate()!!.hasNextVideo())
    }

    /**
     * This method sets the current stream Url. It provides information to instrumentation manager
     * about current data source.
     *
     */

    @SuppressLint("WrongConstant")
    open fun setCurrentStreamingURL(streamingURL: String?) {
        // Without videoInfo, a fatal error "0" fires and nothing is loaded.
        if (videoInfo == null) {
            Log.d(TAG, "setCurrentStreamingUrl - videoInfo == null.  Fatal Error")
            mPlaybackEventListener.onPlaybackFatalErrorEncountered("0",
                    "setCurrentStreamingUrl - videoInfo == null.  Fatal Error")
            return
        }


        val isAd = this.isAd
        is360Ad()


        Log.b(TAG, "setCurrentStreamingURL mVideoInfo.getYVideo()="
                + videoInfo!!.mediaItem
                + " streamingURL="
                + streamingURL
                + " isAd="
                + isAd)
        // The stream kind is taken from the loaded item's ad flag before the player is created, so
        // targetSink picks the matching sink.
        setIsCurrentStreamAnAd(isAd)
        onLoadStart(if (isAd) adType else null)
        // A new player is created and given every listener before any data source is set.
        mediaPlayerManager.createNewMediaPlayer(getContext(), targetSink, currentPresentation?.container)
        setMediaPlayerListeners()
        // The level starts at 0 and is immediately recomputed from the sink fader and the mute
        // flag.
        mediaPlayerManager.setAudioLevel(0.0f)
        updateAudioLevels(true)

        // Ads start an ad session and keep the given URL. Content resumes its session and keeps
        // the item's own URL.
        if (isAd) {
            mVideoInstrumentationManager.onStartNewAdSession(videoInfo!!.mediaItem, "mp4", defaultParametersWithVideoInfo)
            currentStreamingUrl = streamingURL
            preparePlaybackViewHolderForAd()
        } else {
            mVideoInstrumentationManager.onStartOrResumeVideoSession(videoInfo!!.mediaItem, SapiMediaItemToYVideoAdapterUtil.getMimeTypeFromInt(videoInfo!!.mimeType), defaultParametersWithVideoInfo, getCurrentPlayTime())
            currentStreamingUrl = videoInfo!!.streamingUrl
        }

        // Need to attach to the video surface before media player is ready to play
        hookSink()

        cancelNetworkRequest()

        trySetDataSource()
    }

    private fun onLoadStart(s: String?) {
        mLoadListener?.onLoadStart(s)
    }

    open fun setMediaItem() {
        // With no items, the single item from videoInfo is used. With neither, a fatal error "0"
        // fires.
        if (mediaItems == null || mediaItems!!.isEmpty()) {
            if (videoInfo == null || videoInfo!!.mediaItem == null) {
                Log.d(TAG, "setCurrentStreamingUrl - videoInfo == null.  Fatal Error")
                mPlaybackEventListener.onPlaybackFatalErrorEncountered("0",
                        "setCurrentStreamingUrl - videoInfo == null.  Fatal Error")
                return
            }
            mediaItems = Arrays.asList<MediaItem<*, *, *, *, *, *>>(videoInfo!!.mediaItem)
        }

        val isAd = isAd
        setIsCurrentStreamAnAd(isAd)
        onLoadStart(if (isAd) adType else null)
        mediaPlayerManager.setAudioLevel(0.0f)
        updateAudioLevels(true)

        // Need to attach to the video surface before media player is ready to play
        hookSink()

        cancelNetworkRequest()

        trySetDataSource()
    }

    open fun trySetDataSource() {
        // A live player is reused. Otherwise a new one is created and its listeners are registered
        // before the items are set.
        if (mediaPlayerManager.isMediaPlayerAlive()) {
            mediaPlayerManager.trySetDataSource(mediaItems)
        } else {
            mediaPlayerManager.createNewMediaPlayer(
                    getContext(), targetSink, currentPresentation?.container)
            setMediaPlayerListeners()
            mediaPlayerManager.trySetDataSource(mediaItems)
        }
        // Repeat comes from the current stream's saved session, and the audio level is recomputed
        // for the new source.
        mediaPlayerManager.setRepeat(getIsRepeat())

        updateAudioLevels(true)

        Log.b(TAG, "trySetDataSource - run - ended")
    }

    open fun prepareToolboxForReuse() {
        // Clears pending requests and the saved start and completion, and restarts the setup
        // timer, without changing toolBoxState.
        cancelNetworkRequest()
        resetSavedStateInitialSeekPosition()
        mSavedContentSession!!.isComplete = false
        mInitializeToolboxStart = SystemClock.elapsedRealtime()
    }

    open fun destroy() {
        // Safe to call repeatedly: a destroyed toolbox returns at once. Instrumentation hears
        // onVideoEnded only when a player exists and has not completed.
        if (toolBoxState == DESTROYED) {
            return
        }
        bumpID()

        if (mediaPlayerManager.hasMediaPlayer() && !mediaPlayerManager.inCompleteState()) {
            mVideoInstrumentationManager.onVideoEnded(false)
        }
        cleanupDispose()
        setToolBoxState(DESTROYED)
    }

    open fun cleanupDispose() {
        // Sinks are unhooked and cues destroyed before the player is disposed. The broadcasters
        // are destroyed last, after nothing else reads them.
        cancelNetworkRequest()
        unhookSink()
        cueListener.destroy()
        currentStreamingUrl = null

        mediaPlayerManager.cleanupDispose()
        setIsCurrentStreamAnAd(false)

        resetErrorAutoRetryTrackers()

        mPlaybackPlayTimeChangedListener.destroy()
        mQosEventListener.destroy()
        mPlaybackEventListener.destroy()
        mScrubEventListener.destroy()
    }

    open fun onVideoMetadataAvailable(metadata: Map<String, Any>) {
        if (mLoadListener != null) {
            mLoadListener!!.onVideoMetadataAvailable(metadata)
        }
    }

    private fun onPrepareNewItemForPlayback() {
        // Resets seek, error-seek and replay state, and the error trackers, for a new item.
        seekToTime = 0
        mSeekToTimeFromError = 0
        mSeekToFromError = false

        mReplaying = false
        resetErrorAutoRetryTrackers()
    }

    open fun cancelErrorRetryRunnable() {
        mErrorRetryTimeout.cancel()
    }

    open fun resetErrorAutoRetryTrackers() {
        mInFatalErrorState = false
        mInNonFatalErrorState = false
        mLoadVideoRetryCounter = 0
    }

    open fun autoRetryOnEngineNonFatalError() {
        // Does nothing while in the fatal state. Otherwise the retry timeout starts and the
        // counter that loadVideo checks is incremented.
        if (!mInFatalErrorState) {
            Log.b(TAG, "autoRetryOnEngineNonFatalError - mSeekToTimeFromError at $mSeekToTimeFromError")
            mErrorRetryTimeout.start()
            mLoadVideoRetryCounter++
        }
    }

    open fun onViewPrepared() {
        mVideoInstrumentationManager.onViewPrepared()
    }


    open fun endPresentationTransition() {
        Log.b(TAG, "transition ended $TAG")
        // The new presentation gets the active-state listener, and its current activity is applied
        // at once.
        if (currentPresentation != null) {
            currentPresentation!!.setActiveStateListener(mPresentationActiveStateListener)
            setIsActive(currentPresentation!!.isActive)
        }
        transitioningToPresentation = null
        transitioningFromPresentation = null
    }

    open fun startPresentationTransition(toPresentation: VideoPresentation?) {
        Log.b(TAG, "transition from " + currentPresentation + " to " + toPresentation + " started")
        // The old presentation stops sending activity changes before the transition starts.
        if (currentPresentation != null) {
            currentPresentation!!.setActiveStateListener(null)
        }
        transitioningFromPresentation = currentPresentation
        transitioningToPresentation = toPresentation
    }


    /**
     * Place all configuration here that needs to be different for each new item
     */
    private fun configurePrepare() {
        // Resets saved start, completion, bitmap, surface, captions and autoplay intent for the
        // next item, using the current isCurrentStreamAnAd.
        resetSavedStateInitialSeekPosition()
        mSavedContentSession!!.isComplete = false
        mSavedStateBitmap = null
        mediaPlayerManager.invalidateSurface()

        if (currentCaptions != null) {
            (currentCaptions as MutableList<Cue>).clear()
        }
        mAutoPlayNextStream = false
        onPrepareNewItemForPlayback()
    }

    open fun resetSavedStateInitialSeekPosition() {
        if (isCurrentStreamAnAd()) {
            mSavedAdSession!!.playPosition = 0
        } else {
            mSavedContentSession!!.playPosition = 0
        }
    }

    open fun cancelNetworkRequest() {
        // Cancels any pending related videos request.
        if (mContinuousPlayDelegate != null) {
            mContinuousPlayDelegate!!.cancelRelatedVideosRequest()
        }
    }


    open fun setVideoInfo(inputOptions: InputOptions) {
        // Resets first, then prepares, then lets the listening sink reset its view for the new
        // item.
        Log.b(TAG, "load by InputOptions: " + inputOptions.toString())
        configurePrepare()
        // Set up state
        prepareToLoadVideo(inputOptions)
        // Now prepare the view
        preparePlaybackViewAfterVideoLoad()
    }

    open fun setVideoInfo(@NonNull videoInfo: YVideoInfo) {
        Log.b(TAG, "load by YVideoInfo: " + videoInfo.uuid)
        configurePrepare()
        // Set up state
        prepareToLoadVideo(videoInfo)
        // Now prepare the view
        preparePlaybackViewAfterVideoLoad()
    }

    open fun loadVideo() {
        Log.b(TAG, "loadVideo()")

        // Runs in this order: record the time, update the parameters, check connectivity on a
        // retry, check the state, open a session, dispose the old player, set LOADED, then start
        // the stream.
        mLoadOrReloadVideoStartMs = SystemClock.elapsedRealtime()

        val videoInstrumentationParams = defaultParametersWithoutVideoInfo
        mVideoInstrumentationManager.onUpdateDefaultParamsWithoutVideoInfo(videoInstrumentationParams)

        // Only retries are blocked by missing connectivity. Those fail with "601".
        if (mLoadVideoRetryCounter > 0 && !connectionManager.hasConnectivity()) {
            setFatalErrorStatusCode("601")

            Log.d(TAG, "unable to load video. mLoadVideoRetryCounter: " + mLoadVideoRetryCounter +
                    " connectivity status: " + connectionManager.hasConnectivity())

            mPlaybackEventListener.onPlaybackFatalErrorEncountered("601",
                    "Network not available")
            return
        }

        // Loading requires READY_TO_LOAD or LOADED. For example, a fresh controller in INITIALIZED
        // fails here with a message naming state 0.
        if (toolBoxState != READY_TO_LOAD && toolBoxState != LOADED) {
            // error if the player is not in a valid state to load video
            var errorMsg = "Unable to load video - video info is "
            errorMsg += if (videoInfo == null) "NULL" else "NOT NULL"
            errorMsg += "; toolboxState: $toolBoxState"

            mPlaybackEventListener.onPlaybackFatalErrorEncountered("0", errorMsg)
            Log.d(TAG, errorMsg)

            return
        }

        // A new session starts only for a first attempt from position 0. Resumes and retries
        // continue the existing session. videoInfo must be non-null here.
        if (mSavedContentSession!!.playPosition == 0L && mLoadVideoRetryCounter == 0) {
            mVideoInstrumentationManager.onNewVideoSession(videoInfo!!.mediaItem, SapiMediaItemToYVideoAdapterUtil.getMimeTypeFromInt(videoInfo!!.mimeType), defaultParametersWithVideoInfo)
        }

        // Any existing player is disposed so that trySetDataSource creates a new one.
        mediaPlayerManager.disposeCurrentMediaPlayer()

        setToolBoxState(LOADED)
        playOnUIThread()
    }

    open fun logInfoBeaconAndTreatAsFatalPlaybackErrorWithNoRetry(errorCode: String, mediaItem: SapiMediaItem) {
        // Logs error "200" with an access-denied message, enters the fatal state with the given
        // code, and stops any player.
        mVideoInstrumentationManager.logGeneralPlaybackError("200", "access denied")
        setFatalErrorStatusCode(errorCode)
        setInFatalErrorState(true)
        getPlaybackEventListener().onPlaybackFatalErrorEncountered(errorCode, mediaItem.statusMessage.orEmpty())
        if (mediaPlayerManager.hasMediaPlayer()) {
            mediaPlayerManager.mediaPlayer!!.stop()
        }
    }

    private fun prepareToLoadVideo(inputOptions: InputOptions) {
        // A destroyed toolbox ignores the call. Repeat mode is set on the content session before
        // the items are built.
        if (toolBoxState == DESTROYED) {
            // Do not allow binding Content if toolbox is marked as destroyed
            return
        }
        bumpID()
        cancelNetworkRequest()
        setRepeat(inputOptions.repeatMode())

        // With neither metadata nor uuids, one item is built from the options and becomes the only
        // entry in mediaItems.
        if (inputOptions.videoMetadataList == null && inputOptions.items() == null) {
            //Single Video
            val mediaItem = SapiMediaItemToYVideoAdapterUtil.getMediaItem(inputOptions)
            if (mediaItem is SapiMediaItem) {
                updateMediaItemWithInputOptionParams(mediaItem, inputOptions)
            }

            mediaItems = Arrays.asList<MediaItem<*, *, *, *, *, *>>(mediaItem)

            prepareToLoadVideo(YVideoInfo.fromMediaItem(mediaItem))

        } else {
            //Multiple Videos
            createMediaItemListFromInputOptions(inputOptions)
            // The list builder set videoInfo to the first item, or kept an existing one, before
            // this prepare.
            prepareToLoadVideo(videoInfo)
        }
    }

    private fun prepareToLoadVideo(videoInfo: YVideoInfo?) {
        // A destroyed toolbox ignores the call. videoInfo must be non-null, because the session
        // start below uses !!.
        if (toolBoxState == DESTROYED) {
            // Do not allow binding Content if toolbox is marked as destroyed
            return
        }

        bumpID()
        cancelNetworkRequest()
        updateVideoInfo(videoInfo)

        // If the newVideoInfo is still an ad
        if (isCurrentStreamAnAd) {
            // Clear the old video presenter information
            preparePlaybackViewHolderForAd()
        }

        // The session starts with the position of any player still present, read before that
        // player is reset.
        mVideoInstrumentationManager.onStartOrResumeVideoSession(this.videoInfo!!.mediaItem, SapiMediaItemToYVideoAdapterUtil.getMimeTypeFromInt(this.videoInfo!!.mimeType), defaultParametersWithVideoInfo, getCurrentPlayTime())

        mediaPlayerManager.resetMediaplayer()

        // If the reset leaves the player in an error state, a fatal "0" fires and the toolbox
        // keeps its previous state.
        if (mediaPlayerManager.inErrorState()) {
            handleResetError()
            return
        }
        setToolBoxState(READY_TO_LOAD)
    }

    private fun createMediaItemListFromInputOptions(inputOptions: InputOptions) {
        if (inputOptions.videoMetadataList != null || inputOptions.items() != null) {
            val mediaItemList = ArrayList<MediaItem<*, *, *, *, *, *>>()
            // A metadata list takes precedence over uuids. Entries lacking info or an item are
            // skipped.
            if (inputOptions.videoMetadataList != null) {
                for (metadata in inputOptions.videoMetadataList!!) {
                    if (metadata != null && metadata.videoInfo != null
                            && metadata.videoInfo.mediaItem != null) {
                        if (metadata.videoInfo.mediaItem is SapiMediaItem) {
                            updateMediaItemWithInputOptionParams(metadata.videoInfo.mediaItem as SapiMediaItem,
                                    inputOptions)
                        }
                        mediaItemList.add(metadata.videoInfo.mediaItem)
                    }
                }
            } else if (inputOptions.items() != null) {
                // Each uuid becomes a bare SapiMediaItem that holds only its id plus the option
                // fields, and continuous play is turned on for the size setter.
                for (uuid in inputOptions.items()) {
                    val sapiMediaItem = SapiMediaItem()
                    sapiMediaItem.sapiMediaItemIdentifier = SapiMediaItemIdentifier.createBuilder().setId(uuid).build()
                    updateMediaItemWithInputOptionParams(sapiMediaItem, inputOptions)
                    mediaItemList.add(sapiMediaItem)
                }
                containerWidthHeightSetter!!.setIsContinuousPlayEnabled(true)
            }
            setVideos(mediaItemList)
        }
    }

    private fun setVideos(videos: List<MediaItem<*, *, *, *, *, *>>?) {
        // Only Sapi items reach the delegate. All items become mediaItems. An existing videoInfo
        // becomes the delegate's current video; otherwise the first item becomes videoInfo. An
        // empty list changes nothing.
        if (videos != null && !videos.isEmpty()) {
            val sapiMediaItems = ArrayList<SapiMediaItem>()
            for (item in videos) {
                if (item is SapiMediaItem) {
                    sapiMediaItems.add(item)
                }
            }
            initContinuousPlay(sapiMediaItems)
            val currentVideoInfo = this.videoInfo
            if (currentVideoInfo != null) {
                mContinuousPlayDelegate!!.setCurrentVideo(currentVideoInfo)
            } else {
                updateVideoInfo(YVideoInfo.fromMediaItem(videos[0]))
            }
            mediaItems = videos
            containerWidthHeightSetter!!.setMediaItems(videos)
        }
    }

    private fun initContinuousPlay(sapiMediaItems: List<SapiMediaItem>?) {
        // A null or empty list gives a delegate with an empty playlist.
        val items = ArrayList<SapiMediaItem>()
        if (sapiMediaItems != null && !sapiMediaItems.isEmpty()) {
            items.addAll(sapiMediaItems)
        }
        setContinuousPlayDelegate(createContinuousPlayDelegate(items))
    }

    abstract fun createContinuousPlayDelegate(sapiMediaItems: List<SapiMediaItem>): YVideoContinuousPlayDelegate

    open fun setContinuousPlayDelegate(continuousPlayDelegate: YVideoContinuousPlayDelegate?) {
        // mediaItems is replaced by the delegate's non-null playlist items, which are pushed to
        // the player. A null delegate leaves mediaItems empty and does not call setDataSource.
        mContinuousPlayDelegate = continuousPlayDelegate
        val items = ArrayList<MediaItem<*, *, *, *, *, *>>()
        mediaItems = items
        if (continuousPlayDelegate == null) {
            return
        }
        for (info in continuousPlayDelegate.videoPlayList.playlist) {
            if (info == null) {
                continue
            }
            val mediaItem = info.mediaItem
            if (mediaItem != null) {
                items.add(mediaItem)
            }
        }
        mediaPlayerManager.setDataSource(mediaItems)
    }

    private fun updateMediaItemWithInputOptionParams(sapiMediaItem: SapiMediaItem, inputOptions: InputOptions) {
        // Copies experience, location, mime type, vertical flag and aspect ratio from the options
        // onto the item.
        sapiMediaItem.experienceName = inputOptions.experienceName()
        sapiMediaItem.experienceType = inputOptions.experienceType()
        sapiMediaItem.location = inputOptions.location()
        sapiMediaItem.mimeType = SapiMediaItemToYVideoAdapterUtil.getMimeTypeFromInt(inputOptions.intValue())
        sapiMediaItem.isVertical = inputOptions.enabled()
        sapiMediaItem.aspectRatio = inputOptions.floatValue()
    }

    open fun updateInputOptions(inputOptions: InputOptions, mediaItem: MediaItem<*, *, *, *, *, *>?) {
        // A given item replaces mediaItems. Single-video options drop the delegate and set one
        // item on the player. List options rebuild the playlist.
        if (mediaItem != null) {
            mediaItems = Collections.singletonList(mediaItem)
        } else if (inputOptions.videoMetadataList == null && inputOptions.items() == null) {
            mContinuousPlayDelegate = null
            val newMediaItem = SapiMediaItemToYVideoAdapterUtil.getMediaItem(inputOptions)
            if (newMediaItem is SapiMediaItem) {
                updateMediaItemWithInputOptionParams(newMediaItem, inputOptions)
            }
            val singleItemList = Collections.singletonList(newMediaItem)
            mediaItems = singleItemList
            mediaPlayerManager.setDataSource(singleItemList)
        } else {
            createMediaItemListFromInputOptions(inputOptions)
        }
    }

    /**
     * Notifies the listening sink that the player is initialized, and that playback is complete
     * when the saved session had completed.
     */
    open fun preparePlaybackViewAfterVideoLoad() {
        // Nothing happens without a listening sink. When a completion is replayed, the sink's
        // playback interface must be non-null, because it is dereferenced with !!.
        val sink = listeningSink
        if (sink != null) {
            val playbackEventListener = sink.playbackEventInterface

            playbackEventListener?.onInitialized()

            if (isCurrentStreamAnAd()) {
                if (mSavedAdSession != null && mSavedAdSession!!.isComplete) {
                    playbackEventListener!!.onPlayComplete()
                }
            } else {
                if (mSavedContentSession != null && mSavedContentSession!!.isComplete) {
                    playbackEventListener!!.onPlayComplete()
                }
            }
        }
    }

    /**
     * Convenience when this toolbox has been destroyed.
     *
     * @return true when this toolbox has been destroyed.
     */
    open fun isDestroyed(): Boolean {
        return toolBoxState == DESTROYED
    }

    open fun hasExternalDisplay(context: Context?): Boolean {
        var flag: Boolean
        try {
            // Any exception, including an unset mDisplayManager, is logged and counted as an
            // external display, so a non-castable item is blocked.
            flag = DisplayUtil.hasMultipleDisplays(mDisplayManager)
        } catch (e: java.lang.Exception) {
            mVideoInstrumentationManager.logGeneralPlaybackError(
                    "31",
                    "Multiple screen detected")
            CastLogger.error(TAG, "can not get DisplayManager info, ", e)
            flag = true
        }
        return flag
    }

    open fun onSystemVolumeChanged(volumeValue: Int) {
        // The reported level is 0 while muted and the music volume otherwise. For example, muting
        // at volume 7 reports a change, and the event carries the raw volume 7.
        val reporedLevel = if (mPlayerIsMuted) 0f
        else mAudioManager.musicStreamVolume.toFloat()
        if (reporedLevel != this.mReportedAudioLevel) {
            mReportedAudioLevel = reporedLevel
            mVideoInstrumentationManager.onVolumeChange(mAudioManager.musicStreamVolume)
        }

        mAudioManager.onSystemVolumeChanged(volumeValue)
    }

    @Nullable
    open fun getApplicationContext(): Context? {
        val context = getContext()
        return context?.applicationContext
    }

    @Nullable
    open fun getContext(): Context? {
        // Null when no reference exists or the application context has been collected.
        return if (mContextRef != null) mContextRef!!.get() else null
    }

    @Nullable
    open fun getActivity(): Activity? {
        // Always null in this class; subclasses may override it.
        return null
    }

    open fun registerPresentationListener(listener: VideoPresentationListener) {
        presentationListeners.add(listener)
    }

    open fun unregisterPresentationListener(listener: VideoPresentationListener) {
        presentationListeners.remove(listener)
    }

    open fun registerPlaybackEventListener(listener: PlayerEventListener) {
        mPlaybackEventListener.registerListener(listener)
    }

    open fun unregisterPlaybackEventListener(listener: PlayerEventListener) {
        mPlaybackEventListener.unregisterListener(listener)
    }

    open fun getVideoInstrumentationManager(): VideoInstrumentationManager {
        return mVideoInstrumentationManager
    }

    open fun getNetworkInstrumentationListener(): VideoAPITelemetryListener {
        return mVideoInstrumentationManager
    }

    @get:Nullable
    open val adType: String?
        get() {
            val videoInfo = videoInfo
            return videoInfo?.adType
        }

    /**
     * Makes this controller active or inactive.
     */
    open fun setIsActive(isActive: Boolean) {
        // Used by the presentation's active-state listener and by endPresentationTransition.
        if (isActive) {
            makeActive()
        } else {
            makeInactive()
        }
    }

    open fun makeInactive() {
        // Repeated calls do nothing. A pending or running play is remembered for makeActive, and
        // playback pauses through pauseInternal, which keeps that intent.
        if (isInBackground) {
            return
        }
        isInBackground = true
        Log.b(TAG, "WindowFocusChanged - HasWindowFocus: FALSE; shouldPlay: " + shouldPlayOnResumeFocus + "; willPlayWhenReady(): " + getWillPlayWhenReady())
        shouldPlayOnResumeFocus = shouldPlayOnResumeFocus || getWillPlayWhenReady()
        pauseInternal()
    }

    open fun makeActive() {
        // Repeated calls do nothing. A remembered play resumes only when autoplay is active, and
        // the flag is cleared only when playInternal succeeds, so a later activation tries again.
        if (!isInBackground) {
            return
        }
        isInBackground = false
        if (shouldUpdateViewSizeOnWindowFocused) {
            shouldUpdateViewSizeOnWindowFocused = false
        }
        Log.b(TAG, "gainFocus - shouldPlay: $shouldPlayOnResumeFocus")
        if (shouldPlayOnResumeFocus && isAutoplayActive) {
            if (playInternal()) {
                shouldPlayOnResumeFocus = false
            }
        }
    }

    open fun isInBackground(): Boolean {
        return isInBackground
    }

    open val isActive: Boolean
        get() = !isInBackground

    open fun getAutoPlay(): Boolean {
        return mAutoPlayNextStream
    }

    /**
     * Sets whether this player can automatically start playback or wait until explicitly told to play.
     *
     * @param autoplayActive
     */
    open fun setAutoplayActive(autoplayActive: Boolean) {
        mAutoplayActive = autoplayActive
    }

    open val isAutoplayActive: Boolean
        get() = mAutoplayActive

    /**
     * Marks whether the next seek comes from an error recovery.
     *
     * @param isFromError
     */
    open fun setSeekToFromError(isFromError: Boolean) {
        this.mSeekToFromError = isFromError
    }

    open fun getSeekToFromError(): Boolean {
        return mSeekToFromError
    }

    open fun setSeekToTimeFromError(seekToTimeFromError: Long) {
        mSeekToTimeFromError = seekToTimeFromError
    }

    open fun getSeekToTimeFromError(): Long {
        return mSeekToTimeFromError
    }

    open fun setSeekToTimeFromAd(seekToTimeFromAd: Long) {
        mSeekToTimeFromAd = seekToTimeFromAd
    }

    open fun getUniqueID(): Long {
        return mUniqueID
    }

    @NonNull
    open fun getPlaybackEventListener(): PlayerEventAdapter {
        return mPlaybackEventListener
    }

    @NonNull
    open fun getPlaybackPlayTimeChangedListener(): PlayTimeListenerBroadcaster {
        return mPlaybackPlayTimeChangedListener
    }

    @NonNull
    open fun getQosEventListener(): QoSEventBroadcaster {
        return mQosEventListener
    }

    @NonNull
    open fun getVideoScrubEventListener(): YVideoScrubEventListenerImpl {
        return mScrubEventListener
    }

    open fun getLoadVideoRetryCounter(): Int {
        return mLoadVideoRetryCounter
    }

    open fun getInFatalErrorState(): Boolean {
        return mInFatalErrorState
    }

    open fun setInFatalErrorState(errorFlag: Boolean) {
        mInFatalErrorState = errorFlag
    }

    open fun setInNonFatalErrorState(errorFlag: Boolean) {
        mInNonFatalErrorState = errorFlag
    }

    open fun getInNonFatalErrorState(): Boolean {
        return mInNonFatalErrorState
    }

    override fun getFatalErrorStatusCode(): String? {
        return mFatalErrorStatusCode
    }

    open fun setFatalErrorStatusCode(errorCode: String?) {
        mFatalErrorStatusCode = errorCode
    }

    open fun handleMediaItemPlaybackError(error: String?) {
        // Handles only SapiMediaItems, and the first matching branch wins. Code "203", retryable
        // geo codes, retryable "214", an error argument of "33" and unlisted codes reset the
        // player. Non-retryable geo codes and "215" or "216" stop it. Every branch sets the fatal
        // state and fires the error.
        if (videoInfo != null) {
            val mediaItem = videoInfo!!.mediaItem

            if (mediaItem is SapiMediaItem) {
                val mediaItemTemp = mediaItem as SapiMediaItem?
                val errorCode = mediaItemTemp!!.statusCode.orEmpty()

                if ("203" == errorCode) {
                    setFatalErrorStatusCode(errorCode)
                    setInFatalErrorState(true)
                    getPlaybackEventListener().onPlaybackFatalErrorEncountered(errorCode, mediaItemTemp.statusMessage.orEmpty())

                    mediaPlayerManager.resetMediaplayer()
                } else if (videoStatusCodes.isGeoRestricted(errorCode) && videoStatusCodes.isRetryable(errorCode)) {
                    setFatalErrorStatusCode(errorCode)
                    setInFatalErrorState(true)
                    mPlaybackEventListener.onPlaybackFatalErrorEncountered(errorCode, "Could not Play video, Geo restricted")


                    mediaPlayerManager.resetMediaplayer()
                } else if (videoStatusCodes.isGeoRestricted(errorCode) && !videoStatusCodes.isRetryable(errorCode)) {
                    setFatalErrorStatusCode(errorCode)
                    setInFatalErrorState(true)
                    getPlaybackEventListener().onPlaybackFatalErrorEncountered(errorCode,
                            mediaItemTemp.statusMessage.orEmpty())
                    if (mediaPlayerManager.hasMediaPlayer()) {
                        mediaPlayerManager.mediaPlayer!!.stop()
                    }
                } else if ("214" == errorCode && videoStatusCodes.isRetryable(errorCode)) {
                    setFatalErrorStatusCode(errorCode)
                    setInFatalErrorState(true)
                    mPlaybackEventListener.onPlaybackFatalErrorEncountered(errorCode, mediaItemTemp.statusMessage.orEmpty())

                    mediaPlayerManager.resetMediaplayer()
                } else if ("215" == errorCode || "216" == errorCode) {
                    setFatalErrorStatusCode(errorCode)
                    setInFatalErrorState(true)
                    getPlaybackEventListener().onPlaybackFatalErrorEncountered(errorCode, mediaItemTemp.statusMessage.orEmpty())
                    if (mediaPlayerManager.hasMediaPlayer()) {
                        mediaPlayerManager.mediaPlayer!!.stop()
                    }
                } else if ("33" == error) {
                    setFatalErrorStatusCode(error)
                    setInFatalErrorState(true)
                    getPlaybackEventListener().onPlaybackFatalErrorEncountered(error!!,
                            "Could not play Video: Media Playback Error")

                    mediaPlayerManager.resetMediaplayer()
                } else {
                    setFatalErrorStatusCode(errorCode)
                    setInFatalErrorState(true)
                    getPlaybackEventListener().onPlaybackFatalErrorEncountered(errorCode, mediaItemTemp.statusMessage.orEmpty())

                    mediaPlayerManager.resetMediaplayer()
                }
            }
        }
    }

    private fun preparePlaybackViewHolderForAd() {
        // Clears the ad sink's ad info with nulls when the sink has a metadata interface.
        if (adSink == null || adSink!!.metadataInterface == null) {
            return
        }

        adSink!!.metadataInterface!!.onAdInfo(null, null, null)


    }

    open fun clearAd() {
        setIsAd(false)
        setIs360Ad(false)
    }

    open fun setVideo(video: YVideoInfo) {
        // Stores the info and sends it to the load listener keyed by its uuid.
        updateVideoInfo(video)

        val metadata = HashMap<String, Any>()
        metadata[video.uuid] = video
        onVideoMetadataAvailable(metadata)
        if (currentPresentation != null && videoInfo != null && videoInfo!!.mediaItem != null && videoInfo!!.mediaItem is SapiMediaItem && videoInfo!!.mediaItem.metaData != null) {
            if (TextUtils.isEmpty((videoInfo!!.mediaItem as SapiMediaItem).metaData!!.thumbnailUrl)) {
                setPosterUrl((video.mediaItem as SapiMediaItem).metaData!!.thumbnailUrl)
            }
        }
    }

    open fun updateVideoMetaData(sapiMediaItem: SapiMediaItem) {
        // Sends metadata only for status codes other than "100", compared without regard to case.
        // videoInfo must be non-null.
        if (!SAPI_OK.equals(sapiMediaItem.statusCode, ignoreCase = true)) {
            val data = YVideoMetadata(videoInfo)
            val metadata = HashMap<String, Any>()
            metadata[videoInfo!!.uuid] = data
            onVideoMetadataAvailable(metadata)
        }
    }

    private fun updateVideoInfo(newVideoInfo: YVideoInfo?) {
        // Every assignment of videoInfo goes through here, so the cue listener's segment titles
        // always follow the current info.
        this.videoInfo = newVideoInfo
        updateCueListener()
    }

    private fun updateCueListener() {
        if (videoInfo != null) {
            cueListener.setTitlesMap(videoInfo!!.videoSegmentTitlesMap)
        }
    }

    @Nullable
    open fun getVideoInfo(): YVideoInfo? {
        return videoInfo
    }

    /**
     * Recalculates the player's audio level from the target sink's fader level and the mute state.
     */
    open fun updateAudioLevels(updateOtherStreams: Boolean) {
        // if the current sink's faderAudioLevel drops to 0, or if the user has muted the video
        // set the targetAudioLevel to 0

        var targetAudioLevel = if (targetSink == null) 0f else targetSink!!.audioFaderLevel
        // The player gets the sink fader level, or 0 when there is no target sink or the player is
        // muted. For example, a fader of 0.5 while muted gives 0.
        if (mPlayerIsMuted) {
            targetAudioLevel = 0f
        }
        if (mediaPlayerManager.hasMediaPlayer()) {
            mediaPlayerManager.updateAudioLevel(targetAudioLevel)
        }

        // Reported to instrumentation only on change and only when a player exists.
        val reporedLevel = if (mPlayerIsMuted) 0f else mAudioManager.musicStreamVolume.toFloat()
        if (reporedLevel != this.mReportedAudioLevel) {
            mReportedAudioLevel = reporedLevel
            if (mediaPlayerManager.hasMediaPlayer()) {
                mVideoInstrumentationManager.onVolumeChange(mAudioManager.musicStreamVolume)
            }
        }
    }

    open fun setMuted(muted: Boolean) {
        mPlayerIsMuted = muted

        updateAudioLevels(true)
    }

    open fun getIsMuted(): Boolean {
        return mPlayerIsMuted
    }

    override fun hasLocation(): Boolean {
        // True only for a SapiMediaItem with a non-null location.
        return !(videoInfo == null || videoInfo!!.mediaItem == null
                || videoInfo!!.mediaItem !is SapiMediaItem
                || (videoInfo!!.mediaItem as SapiMediaItem).location == null)
    }

    open fun isLive(): Boolean {
        return "live" == contentType
    }

    open fun isSapiError(): Boolean {
        val statusCode = sapiStatusCode
        // True for any non-empty status code other than "100". An empty code, such as one from a
        // non-Sapi item, is not an error.
        return !TextUtils.isEmpty(statusCode) && SAPI_OK != statusCode
    }

    open fun getVideoIndex(): Int {
        // Index of the current video in the delegate's playlist. Returns 0 without a delegate or
        // when the current video is not in the list.
        val continuousPlayDelegate = mContinuousPlayDelegate ?: return 0
        val videoPlayList = continuousPlayDelegate.videoPlayList
        val index = videoPlayList.playlist.indexOf(videoPlayList.currentVideo)
        return if (index != -1) index else 0
    }

    open fun setIsReplaying(replaying: Boolean) {
        mReplaying = replaying
    }

    open fun isReplaying(): Boolean {
        return mReplaying
    }

    open fun isScrubInProgress(): Boolean {
        return mScrubInProgress
    }

    open fun isCurrentStreamAnAd(): Boolean {
        return isCurrentStreamAnAd
    }

    open fun setIsCurrentStreamAnAd(currentStreamIsAd: Boolean) {
        isCurrentStreamAnAd = currentStreamIsAd
    }

    @VisibleForTesting
    internal fun isVertical(): Boolean {
        return mIsVertical
    }

    open fun setIsVertical(isVertical: Boolean) {
        mIsVertical = isVertical
    }

    open fun setRepeat(repeat: Boolean) {
        // Writes only the content session.
        mSavedContentSession!!.isRepeat = repeat
    }

    open fun setToolBoxState(state: Int) {
        toolBoxState = state
    }

    open fun setVideoLoadListener(loadListener: YVideoLoadListener?) {
        mLoadListener = loadListener
    }

    @VisibleForTesting
    open fun shouldPlayOnResumeFocus(): Boolean {
        return shouldPlayOnResumeFocus
    }

    open fun hasPlaybackBegun(): Boolean {
        return mediaPlayerManager.hasPlaybackBegun()
    }

    open fun renderedFirstFrame(): Boolean {
        return mediaPlayerManager.renderedFirstFrame()
    }

    open fun getRestartOnInitialized(): Boolean {
        return mediaPlayerManager.restartOnInitialized
    }

    open fun getHlsMediaPlayListCache(): Map<String, String>? {
        return mediaPlayerManager.mediaPlayListCache
    }

    @Nullable
    open fun getMediaPlayer(): VDMSPlayerImpl? {
        return getMediaPlayerManager().mediaPlayer
    }

    open fun getMediaPlayerManager(): MediaPlayerManager {
        return mediaPlayerManager
    }

    open fun getContinuousPlayDelegate(): YVideoContinuousPlayDelegate? {
        return mContinuousPlayDelegate
    }

    open fun getContainerWidthHeightSetter(): ContainerWidthHeightSetter? {
        return containerWidthHeightSetter
    }

    open fun getFeatureManager(): FeatureManager {
        return mFeatureManager
    }

    open fun getYVideoSdkOptions(): CookieHeaderProvider {
        return mOathVideoConfig
    }

    open fun getPresentation(): VideoPresentation? {
        return currentPresentation
    }

    /** A destroyed presentation leaves the player: it is no longer its current or next one. */
    open fun clearPresentation(presentation: VideoPresentation) {
        if (currentPresentation === presentation) currentPresentation = null
        if (transitioningToPresentation === presentation) transitioningToPresentation = null
    }

    open fun getWindowState(): YVideoPlayer.WindowState {
        return YVideoPlayer.WindowState.WINDOWED
    }

    internal fun inject() {
        // Fills injected dependencies from the SDK component.
        YVideoSdk.getInstance().component().plus(VideoContainerModule()).inject(this)
    }

    companion object {
        const private val TAG = "YVideoToolbox"

        // time difference in ms below which a pending seek from a saved state is skipped
        private const val SEEK_DELTA = 20
        private const val SAPI_OK = "100"
        private const val SAPI_OK_MSG = "ready"
        /**
         * Shared by all instances and advanced only inside bumpID.
         */
        private var UNIQUE_ID_COUNTER: Long = 0

        // INITIALIZED: initialize() was called
        private const val INITIALIZED = 0

        // READY_TO_LOAD: video info prepared, ready to load the video
        private const val READY_TO_LOAD = 1
        // LOADED: video loaded, ready to attach a media player
        private const val LOADED = 2
        // This toolbox has been destroyed and can no longer do anything.
        private const val DESTROYED = 3

        /**
         * Builds a YVideoToolbox from the given context.
         */
        @JvmStatic
        fun newInstance(context: Context): YVideoToolbox {
            return YVideoToolbox(context)
        }
    }
}
