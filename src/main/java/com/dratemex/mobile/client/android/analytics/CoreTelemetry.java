/*
 * Sits between the player and a TelemetryManager. It keeps per-player and per-video session state
 * plus downloaded-segment data, and stamps that state onto each event before passing the event on.
 * onEvent runs three steps in a fixed order: beforePublishEvent copies timestamps and flags from
 * the typed event into the sessions and attaches both sessions, publishEvent forwards the event to
 * the manager, and afterPublishEvent swaps in fresh session or segment objects for certain event
 * types. The buffer and segment callbacks feed the segment container apart from events. The
 * sessions and container survive a Parcel round trip, but the manager does not.
 */
package com.dratemex.mobile.client.android.analytics;

import android.os.Parcel;
import android.os.Parcelable;

import com.dratemex.mobile.client.android.analytics.events.player.PlayRequestedEvent;
import com.dratemex.mobile.client.android.analytics.events.player.PlayerInitializedEvent;
import com.dratemex.mobile.client.android.analytics.events.player.PlayerLoadedEvent;
import com.dratemex.mobile.client.android.analytics.events.player.PlayerReleasedEvent;
import com.dratemex.mobile.client.android.analytics.events.player.PlayerRequestedEvent;
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent;
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType;
import com.dratemex.mobile.client.android.analytics.events.player.VideoPreparedEvent;
import com.dratemex.mobile.client.android.analytics.events.player.VideoPreparingEvent;
import com.dratemex.mobile.client.android.analytics.events.player.VideoProgressEvent;
import com.dratemex.mobile.client.android.analytics.events.player.VideoStartedEvent;

public class CoreTelemetry implements Parcelable {
    private static String TAG = "CoreTelemetry";

    /**
     * Replaced with a new instance by afterPublishEvent, so a caller holding the object returned
     * by getPlayerSession keeps the old one after a reset; the same holds for videoSession.
     */
    private PlayerSession playerSession = new PlayerSession();
    private VideoSession videoSession = new VideoSession();

    /**
     * Receives the buffer and segment callbacks below, and its segments are handed to each
     * VIDEO_PROGRESS event.
     */
    private SegmentContainer segmentContainer = new SegmentContainer();
    /**
     * Not written to the Parcel, so an instance created from one has a null manager until
     * setTelemetryManager is called, and onEvent relies on it being set.
     */
    private transient TelemetryManager telemetryManager;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor must read in this same order: player session, video session,
        // segment container.
        dest.writeParcelable(this.playerSession, flags);
        dest.writeParcelable(this.videoSession, flags);
        dest.writeParcelable(this.segmentContainer, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected CoreTelemetry(Parcel in) {
        this.playerSession = in.readParcelable(PlayerSession.class.getClassLoader());
        this.videoSession = in.readParcelable(VideoSession.class.getClassLoader());
        this.segmentContainer = in.readParcelable(SegmentContainer.class.getClassLoader());
    }


    public CoreTelemetry(TelemetryManager telemetryManager) {
        this.telemetryManager = telemetryManager;
    }

    public SegmentContainer getSegmentContainer() {
        return segmentContainer;
    }

    public void setTelemetryManager(TelemetryManager telemetryManager) {
        this.telemetryManager = telemetryManager;
    }

    /**
     * Events with no type string are dropped before any session is touched or any listener is
     * called.
     */
    public void onEvent(TelemetryEvent event) {
        if (event == null || event.type() == null) {
            return;
        }
        beforePublishEvent(event);
        publishEvent(event);
        afterPublishEvent(event);
    }

    private void publishEvent(TelemetryEvent event) {
        telemetryManager.onEvent(event);
    }

    /**
     * Performs some pre-publishing tasks on each telemetry event
     *
     * @param event The telemetry event that occurred
     */
    private void beforePublishEvent(TelemetryEvent event) {
        // Each case casts the event to the class that matches its type string, so an event whose
        // reported type and class disagree fails here with ClassCastException before it is
        // published. Types with no case leave the sessions unchanged.
        TelemetryEventType type = TelemetryEventType.fromString(event.type());
        switch (type) {
            case PLAYER_REQUESTED:
                PlayerRequestedEvent requestedEvent = (PlayerRequestedEvent) event;
                playerSession.setTimeRequested(requestedEvent.getRequestedTimeMs());
                break;
            case PLAYER_INITIALIZED:
                PlayerInitializedEvent initializedEvent = (PlayerInitializedEvent) event;
                playerSession.setTimeInitialized(initializedEvent.getInitializedTime());
                break;
            case VIDEO_PREPARING:
                VideoPreparingEvent preparingEvent = (VideoPreparingEvent) event;
                videoSession.setAutoplay(preparingEvent.isAutoplay());
                break;
            case VIDEO_PREPARED:
                VideoPreparedEvent preparedEvent = (VideoPreparedEvent) event;
                playerSession.setTimePrepared(preparedEvent.getPreparedTime());
                break;
            case PLAYER_LOADED:
                PlayerLoadedEvent loadedEvent = (PlayerLoadedEvent) event;
                playerSession.setTimeLoaded(loadedEvent.getLoadedTimeMs());
                break;
            case PLAYER_RELEASED:
                PlayerReleasedEvent releasedEvent = (PlayerReleasedEvent) event;
                playerSession.setTimeReleased(releasedEvent.getReleasedTimeMs());
                break;
            case PLAY_REQUESTED:
                PlayRequestedEvent playRequestedEvent = (PlayRequestedEvent) event;
                videoSession.setTimeVideoRequested(playRequestedEvent.getRequestedTimeMs());
                break;
            case VIDEO_STARTED:
                // VIDEO_STARTED marks the video session active and VIDEO_COMPLETED clears the
                // flag, so the flag tracks whether a video is currently between those two events.
                videoSession.setActive(true);
                VideoStartedEvent videoStartedEvent = (VideoStartedEvent) event;
                videoSession.setTimeVideoStarted(videoStartedEvent.getStartedTimeMs());
                break;
            case VIDEO_PROGRESS:
                VideoProgressEvent videoProgressEvent = (VideoProgressEvent) event;
                videoSession.setCurrentPositionMs(videoProgressEvent.getCurrentPositionMs());
                // Progress events carry the segment data collected so far, which the buffer and
                // segment callbacks fill between events.
                videoProgressEvent.addSegmentInfos(segmentContainer.getAllSegments());
                break;
            case VIDEO_COMPLETED:
                videoSession.setActive(false);
                break;
        }
        // Both sessions are attached to every event that reaches this point, including types with
        // no case above.
        event.setPlayerSession(playerSession);
        event.setVideoSession(videoSession);
    }

    public PlayerSession getPlayerSession() {
        return playerSession;
    }

    public VideoSession getVideoSession() {
        return videoSession;
    }

    /**
     * Performs some post-publishing tasks on each telemetry event
     *
     * @param event The telemetry event that occurred
     */
    private void afterPublishEvent(TelemetryEvent event) {
        // Runs after the listeners have handled the event, so the event is published with the
        // sessions as they stood; only later events get the replacement objects.
        TelemetryEventType type = TelemetryEventType.fromString(event.type());
        if (type != null) {
            // resets sessions by position of the event type in TelemetryEventType
            switch (type.ordinal()) {
                // The cases match TelemetryEventType ordinals, so adding, removing or reordering
                // constants in that enum changes which events reset what: ordinal 6 renews the
                // player session, 12 and 13 the video session, and 8 the segment container.
                case 6:
                    playerSession = new PlayerSession();
                    break;
                case 12:
                case 13:
                    videoSession = new VideoSession();
                    break;
                case 8:
                    segmentContainer = new SegmentContainer();
                    break;
            }
        }
    }

    /**
     * Buffer and segment callbacks bypass onEvent and only update the segment container; listeners
     * see their effect at the next VIDEO_PROGRESS event.
     */
    public void onBufferStart() {
        segmentContainer.onBufferStart();
    }

    public void onBufferComplete() {
        segmentContainer.onBufferComplete();
    }

    public void onSegmentDownloaded(long segmentStartMs, long segmentCompleteMs, long segmentBytes, long stallDuration) {
        segmentContainer.onSegmentDownloaded(segmentStartMs, segmentCompleteMs, segmentBytes, stallDuration);
    }

    public String getPlayerId() {
        // Returns null rather than throwing when no player session is held.
        if (playerSession == null) {
            return null;
        } else {
            return playerSession.getPlayerSessionId();
        }
    }

    /**
     * Recreates instances through the Parcel constructor, as the Parcelable contract requires.
     */
    public static final Parcelable.Creator<CoreTelemetry> CREATOR = new Parcelable.Creator<CoreTelemetry>() {
        @Override
        public CoreTelemetry createFromParcel(Parcel source) {
            return new CoreTelemetry(source);
        }

        @Override
        public CoreTelemetry[] newArray(int size) {
            return new CoreTelemetry[size];
        }
    };
}
