package com.dratemex.mobile.client.android.analytics.events.player;

import com.dratemex.mobile.client.android.analytics.PlayerSession;
import com.dratemex.mobile.client.android.analytics.VideoSession;

/**
 * Represent analytics event with its relation to {@link PlayerSession}.
 * Provides possibility to report itself with {@link AnalyticsCollector}
 * and specifies the event name used for telemetry.
 */
public abstract class TelemetryEvent {

    public boolean isPlayingAd;
    public long rawCurrentPositionMs;
    public VideoSession videoSession;
    public boolean isPaused;

    public PlayerSession playerSession;

    public final PlayerSession getPlayerSession() {
        return playerSession;
    }

    public final VideoSession getVideoSession() {
        return videoSession;
    }

    public final boolean isPlayingAd() {
        return isPlayingAd;
    }

    /** The player's count of videos played through (its continuous play count); 0 without a session. */
    public final int getCurrentPlaylistPosition() {
        return playerSession == null ? 0 : playerSession.getVideoCount();
    }

    public abstract String getEventName();

    public String type() {
        return getEventName();
    }

    public abstract void reportTo(AnalyticsCollector analyticsCollector);

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + " Session {"
                + "playerSession="
                + (playerSession == null ? " - " : playerSession.getSessionId())
                + ", "
                + "videoSession="
                + (videoSession != null ? videoSession.sessionId : " - ")
                + ", "
                + "isPlayingAd="
                + isPlayingAd
                + ", "
                + "rawCurrentPositionMs="
                + rawCurrentPositionMs
                + "}";
    }
}
