/*
 * Keeps player-level and per-video session state for one player, updates it from each telemetry
 * event, and attaches the current sessions to the event before handing it to a ViewEventListener.
 * publishEvent drops null or unnamed events and routes events from other threads to the main
 * looper before handleEvent runs. handleEvent works in four steps: it holds back events that must
 * wait, updates the sessions by event type, releases waiting events for the same media item and
 * forwards the event, then applies resets that must follow dispatch. Only the three session
 * objects are parcelled.
 */
package com.dratemex.mobile.client.android.analytics

import android.os.Handler
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

import com.google.android.gms.measurement.internal.VideoParcelCreator
import com.dratemex.mobile.client.android.analytics.events.AdStartEvent
import com.dratemex.mobile.client.android.analytics.events.player.AdBreakEvent
import com.dratemex.mobile.client.android.analytics.events.player.ClosedCaptionSettingEvent
import com.dratemex.mobile.client.android.analytics.events.player.ClosedCaptionsAvailableEvent
import com.dratemex.mobile.client.android.analytics.events.player.PlayRequestedEvent
import com.dratemex.mobile.client.android.analytics.events.player.PlayerInitializedEvent
import com.dratemex.mobile.client.android.analytics.events.player.PlayerLoadedEvent
import com.dratemex.mobile.client.android.analytics.events.player.PlayerReleasedEvent
import com.dratemex.mobile.client.android.analytics.events.player.PlayerRequestedEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventWithMediaItem
import com.dratemex.mobile.client.android.analytics.events.player.VideoApiEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoPreparedEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoProgressEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoStartedEvent
import com.dratemex.mobile.client.android.analytics.events.player.VolumeChangedEvent
import com.dratemex.mobile.client.android.analytics.events.playerui.ExperienceUpdateEvent
import com.dratemex.mobile.client.android.analytics.events.playerui.PlayPauseTapEvent
import com.dratemex.mobile.client.android.analytics.events.playerui.UiEventType
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.OathAdAnalytics

import java.util.HashMap
import java.util.LinkedList

/**
 * Attaches the current player and video sessions to telemetry events from player components
 * and forwards them to a listener on the main thread.
 *
 * Video API events without a response, video request events and no-ad-found events are held
 * with blank sessions until an event for the same media item arrives.
 */
class TelemetryEventDecorator : Parcelable {


    /**
     * Player-level timings and video count; replaced by a fresh PlayerSession only after a
     * PLAYER_RELEASED event has been forwarded.
     */
    var playerSession: PlayerSession
    /**
     * Its segments are appended to each VIDEO_PROGRESS event, and it is replaced by an empty
     * container after that event is forwarded.
     */
    var segmentContainer: SegmentContainer
    /**
     * Held events in arrival order; an entry leaves only when a later event with an equal media
     * item forwards it.
     */
    val pendingEvents: LinkedList<TelemetryEvent> = LinkedList()

    // Video session for the currently playing media
    var videoSession: VideoSession

    var currentMediaItem: MediaItem<*, *, *, *, *, *>? = null

    /**
     * Video sessions keyed by media item id, read and pruned in sessionFor and emptied after
     * PLAYER_RELEASED is forwarded.
     */
    val sessionsByMedia: HashMap<String, VideoSession> = HashMap()
    /**
     * The initializer runs in both constructors, so a decorator rebuilt from a parcel also gets a
     * main-looper handler.
     */
    @Transient
    val mainHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * Reads the sessions in the order writeToParcel writes them, and the !! throws if a null was
     * written; the listener stays unset and the held events and media map start empty.
     */
    constructor(parcel: Parcel) {
        playerSession = parcel.readParcelable<PlayerSession>(PlayerSession::class.java.classLoader)!!
        videoSession = parcel.readParcelable<VideoSession>(VideoSession::class.java.classLoader)!!
        segmentContainer = parcel.readParcelable<SegmentContainer>(SegmentContainer::class.java.classLoader)!!
    }

    /**
     * Must be set before an event reaches dispatch in handleEvent, since reading an unset lateinit
     * property throws; held events return before it is read.
     */
    @Transient
    lateinit var listener: ViewEventListener

    /**
     * A null listener (the empty decorator of VDMSPlayerState.newBuilder) leaves it unset, as the
     * parcel constructor does.
     */
    constructor(eventListener: ViewEventListener?) {
        playerSession = PlayerSession()
        videoSession = VideoSession()
        segmentContainer = SegmentContainer()
        if (eventListener != null) listener = eventListener
    }

    /**
     * Off the main thread the event is wrapped in an EventDispatchTask and posted to the
     * main-looper handler instead of being handled at once.
     */
    fun publishEvent(event: TelemetryEvent?) {
        if (event != null && event.getEventName() != null) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                handleEvent(event)
            } else {
                mainHandler.post(EventDispatchTask(0, this, event))
            }
        }
    }


    fun handleEvent(event: TelemetryEvent) {
        val eventName = TelemetryEventType.fromString(event.getEventName())
        // Any event named VIDEO_API is cast to VideoApiEvent here, so it must be of that class;
        // answered VIDEO_API events take the normal path.
        if ((TelemetryEventType.fromString(event.getEventName()) === TelemetryEventType.VIDEO_API &&
                !(event as VideoApiEvent).responseReceived) ||
            eventName === TelemetryEventType.VIDEO_REQUEST
           || eventName === TelemetryEventType.NO_AD_FOUND_EVENT) {
            // Hold the event with blank sessions until an event for the same media item arrives
            event.playerSession = PlayerSession()
            event.videoSession = VideoSession()
            // Held events are not forwarded now; they get the live sessions only when released
            // below.
            pendingEvents.add(event)
            return
        }
        when(TelemetryEventType.fromString(event.getEventName())) {
            TelemetryEventType.PLAYER_REQUESTED -> {
                val playerRequestedEvent = event as PlayerRequestedEvent
                playerSession.requestedTimeMs = playerRequestedEvent.requestedTimeMs
            }
            TelemetryEventType.PLAYER_INITIALIZED -> {
                val playerInitializedEvent = event as PlayerInitializedEvent
                playerSession.initializedTimeMs = playerInitializedEvent.initTime
            }
            TelemetryEventType.VIDEO_PREPARED -> {
                val videoPreparedEvent = event as VideoPreparedEvent
                playerSession.preparedTimeMs = videoPreparedEvent.preparedTime
            }
            TelemetryEventType.PLAYER_LOADED -> {
                val playerLoadedEvent = event as PlayerLoadedEvent
                // Load duration is loaded minus requested time, e.g. requested at 1000 ms and
                // loaded at 1800 ms gives 800 ms.
                playerSession.loadDurationMs = playerLoadedEvent.loadedTimeMs - playerSession.requestedTimeMs
                playerSession.loadedTimeMs = playerLoadedEvent.loadedTimeMs
            }
            TelemetryEventType.PLAYER_RELEASED -> {
                val playerReleasedEvent = event as PlayerReleasedEvent
                playerSession.releasedTimeMs = playerReleasedEvent.releasedTimeMs
            }
            TelemetryEventType.PLAY_REQUESTED -> {
                val playRequestedEvent = event as PlayRequestedEvent
                videoSession.playRequestedTimeMs = playRequestedEvent.requestedTimeMs
            }
            TelemetryEventType.VIDEO_STARTED -> {
                videoSession.isPlaying = true
                val videoStartedEvent = event as VideoStartedEvent
                videoSession.videoStartedTimeMs = videoStartedEvent.getStartTimeMs()
                // Time to start is start minus play request time, e.g. requested at 5000 ms and
                // started at 5600 ms gives 600 ms.
                videoSession.timeToStartMs = videoSession.videoStartedTimeMs - videoSession.playRequestedTimeMs
                videoSession.startTimeMs = videoStartedEvent.getStartTimeMs()
                // Only a content start advances videoStartState and resets adStartState, so the
                // next ad start is counted afresh; an ad start leaves both alone.
                if (!event.isPlayingAd) {
                    videoSession.videoStartState = videoSession.videoStartState.next()
                    videoSession.adStartState = VideoSession.AdStartState.AD_START_NOT_SENT
                }
                val chromeCastVideoMediaItem = videoStartedEvent.currentMediaItem
                // Click label order: the playback info label of the event's media item, then the
                // event's own label, then autoplay only if the session has none, so a stored label
                // such as click is otherwise kept.
                if (chromeCastVideoMediaItem != null && chromeCastVideoMediaItem.getMediaItemIdentifier() != null
                        && chromeCastVideoMediaItem.getMediaItemIdentifier().getPlaybackInfo() != null
                        && !TextUtils.isEmpty(chromeCastVideoMediaItem.getMediaItemIdentifier().getPlaybackInfo()!!.getClickLabel())) {
                    videoSession.clickLabel = chromeCastVideoMediaItem.getMediaItemIdentifier().getPlaybackInfo()!!.getClickLabel()
                } else if (!TextUtils.isEmpty(videoStartedEvent.clickLabel)) {
                    videoSession.clickLabel = videoStartedEvent.clickLabel
                } else if (TextUtils.isEmpty(videoSession.clickLabel)) {
                    videoSession.clickLabel = "autoplay"
                }
                videoSession.playAction = "play"
            }
            TelemetryEventType.PLAYING -> videoSession.isPlaying = true
            TelemetryEventType.AD_START_EVENT -> {
                // Ad start state advances only when the event reports an ad playing, and the ad
                // start time then overwrites startTimeMs.
                if (event.isPlayingAd) {
                    videoSession.adStartState = videoSession.adStartState.next()
                    videoSession.isAdPlaying = event.isPlayingAd
                    videoSession.startTimeMs = (event as AdStartEvent).startTimeMs
                }
            }
            TelemetryEventType.AD_BREAK_EVENT -> {
                // Both values are compared against null, so neither branch below runs
                if (event.isPlayingAd) {
                    event as AdBreakEvent
                    if (OathAdAnalytics.AD_PROG.toString().equals(null, ignoreCase = true)) {
                        videoSession.adStartState = VideoSession.AdStartState.AD_START_NOT_SENT
                    }
                }
                if (event.isPlayingAd) {
                    event as AdBreakEvent
                    if (OathAdAnalytics.AD_DELIVER.toString().equals(null, ignoreCase = true)) {
                        videoSession.isAdPlaying = true
                    }
                }
            }
            TelemetryEventType.AD_COMPLETE_EVENT -> videoSession.adCompletedState = videoSession.adCompletedState.next()
            TelemetryEventType.VIDEO_PROGRESS -> {
                val videoProgressEvent = event as VideoProgressEvent
                videoSession.currentPositionMs = videoProgressEvent.currentPositionMs
                // Integer division keeps whole seconds, e.g. 90500 ms becomes 90.
                videoSession.totalDuration = videoProgressEvent.durationMs / 1000
                videoProgressEvent.segmentInfos.addAll(segmentContainer.segmentInfos)
            }
            TelemetryEventType.PAUSE_REQUESTED -> videoSession.isPlaying = false
            TelemetryEventType.BUFFER_START -> videoSession.isBuffering = true
            TelemetryEventType.BUFFER_FINISH -> videoSession.isBuffering = false
            TelemetryEventType.VOLUME_CHANGE -> {
                val volumeChangedEvent = event as VolumeChangedEvent
                videoSession.volume = volumeChangedEvent.getVolumeEnd()
            }
            TelemetryEventType.OTHERS -> {
                // Names resolved as OTHERS are looked up again as UI event types; only the
                // play/pause tap changes session state.
                val uiEventType = UiEventType.fromString(event.getEventName())
                if (uiEventType !== UiEventType.UNDEFINED) {
                    when (uiEventType) {
                        UiEventType.VIDEO_PLAY_PAUSE_TAP -> {
                            val action = (event as PlayPauseTapEvent).action
                            videoSession.clickLabel = "click"
                            // Any action other than play, null included, is recorded as pause, and
                            // every tap sets the click label to click.
                            videoSession.playAction = if ("play" == action) "play" else "pause"
                            if ("play" == action) {
                                // A play tap clears isAutoplay only while videoStartedTimeMs is
                                // still -1; once VIDEO_STARTED has stored another value, taps
                                // leave it.
                                if (videoSession.videoStartedTimeMs == -1L) {
                                    videoSession.isAutoplay = false
                                }
                            }
                        }
                        else -> {}
                    }
                }
            }
            TelemetryEventType.CLOSED_CAPTION_SETTING_EVENT -> {
                val closedCaptionSettingEvent = event as ClosedCaptionSettingEvent
                videoSession.closedCaptionsEnabled = closedCaptionSettingEvent.enabled
            }

            TelemetryEventType.CLOSED_CAPTION_AVAILABLE_EVENT -> {
                val closedCaptionAvailableEvent = event as ClosedCaptionsAvailableEvent
                videoSession.closedCaptionsAvailable = closedCaptionAvailableEvent.available
            }
            else -> {}
        }
        // Checked by class rather than by name, so it applies after whichever case above ran; the
        // experience name is cleared and only the mode kept.
        if (event is ExperienceUpdateEvent) {
            val update = event
            videoSession.experienceName = null
            videoSession.experienceMode = update.experienceMode
        }

        event.playerSession = playerSession
        event.videoSession = videoSession
        if (TelemetryEventType.fromString(event.getEventName()) !== TelemetryEventType.VIDEO_API ||
            (event as VideoApiEvent).responseReceived) {
            if (!pendingEvents.isEmpty()) {
                // Only an event with a non-null media item releases held events; each held event
                // whose media item equals it gets the current sessions and is forwarded before
                // this event, in holding order. Each held event is cast to
                // TelemetryEventWithMediaItem, so only such events may be held.
                if (event is TelemetryEventWithMediaItem) {
                    val latestMediaItem = event.currentMediaItem
                    if (latestMediaItem != null) {
                        val pendingEventsIterator = pendingEvents.iterator()
                        while (pendingEventsIterator.hasNext()) {
                            val pendingEvent = pendingEventsIterator.next()
                            if (latestMediaItem == (pendingEvent as TelemetryEventWithMediaItem).currentMediaItem) {
                                pendingEvent.playerSession = playerSession
                                pendingEvent.videoSession = videoSession
                                listener.onEvent(pendingEvent)
                                pendingEventsIterator.remove()
                            }
                        }
                    }
                }
            }
        }
        listener.onEvent(event)
        // These updates come after dispatch, so the listener sees the state before them; e.g. a
        // VIDEO_COMPLETED event goes out with the finished video's session.
        when (TelemetryEventType.fromString(event.getEventName())) {
            TelemetryEventType.VIDEO_ERROR -> {
                videoSession.hasError = true
                // Error playhead in whole seconds, e.g. 12345 ms gives 12; the error time comes
                // from elapsedRealtime, counted since boot.
                videoSession.errorPlayhead = videoSession.currentPositionMs / 1000
                videoSession.errorTimeMs = android.os.SystemClock.elapsedRealtime()
            }
            TelemetryEventType.PLAYER_RELEASED -> {
                playerSession = PlayerSession()
                sessionsByMedia.clear()
            }
            TelemetryEventType.VIDEO_PROGRESS -> {
                segmentContainer = SegmentContainer()
            }
            TelemetryEventType.VIDEO_COMPLETED -> {
                // Each completed or incomplete video adds one to videoCount before the video
                // session is swapped.
                playerSession.videoCount++
                videoSession = sessionFor((event as TelemetryEventWithMediaItem).currentMediaItem)
            }
            TelemetryEventType.VIDEO_INCOMPLETE -> {
                playerSession.videoCount++
                videoSession = sessionFor((event as TelemetryEventWithMediaItem).currentMediaItem)
            }
            // fromString returned null, so the event has no core type and is only logged.
            null -> com.quatador.mobile.ads.sponsoredmoments.utils.SMLog.d("TelemetryEventDecorator", "non-core event type")
            else -> {}
        }

    }


    /**
     * When both items are known and isSameItem says they differ, returns the session stored under
     * the current item's id, or a new one if none, and drops any entry under the latest item's id;
     * otherwise returns a new VideoSession.
     */
    fun sessionFor(latestMediaItem: MediaItem<*, *, *, *, *, *>?): VideoSession {
        if (latestMediaItem != null && currentMediaItem != null
            && !latestMediaItem.isSameItem(currentMediaItem!!)) {
            val currentMediaItemId: String = currentMediaItem!!.getMediaItemIdentifier().id ?: ""
            val session = sessionsByMedia.get(currentMediaItemId)
            sessionsByMedia.remove(latestMediaItem.getMediaItemIdentifier().id)
            if (session != null) {
                return session
            }
            return VideoSession()
        }
        return VideoSession()
    }

    ////////////////////// PARCELABLE ////////////////////////////
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Only the three sessions are written, in the order the parcel constructor reads them.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(playerSession, flags)
        dest.writeParcelable(videoSession, flags)
        dest.writeParcelable(segmentContainer, flags)
    }

    companion object {
        @JvmField
        @Suppress("UNCHECKED_CAST")
        val CREATOR: Parcelable.Creator<TelemetryEventDecorator?> = VideoParcelCreator(25) as Parcelable.Creator<TelemetryEventDecorator?>
    }
}
