/*
 * Declares what a player offers its callers, with no behavior of its own: reading the current
 * item, item list, playhead, duration, liveness, volume, engine state and current break; play,
 * pause, seekTo and release; and posting telemetry. Listeners come in five add and remove pairs,
 * one per listener type.
 */
package com.dratemex.mobile.client.android.player;

import com.dratemex.mobile.client.android.analytics.TelemetryListener;
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent;
import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem;
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;
import com.dratemex.mobile.client.android.player.listeners.CueListener;
import com.dratemex.mobile.client.android.player.listeners.PlayTimeListener;
import com.dratemex.mobile.client.android.player.listeners.PlaybackEventListener;
import com.dratemex.mobile.client.android.player.listeners.PlayerListener;

import androidx.compose.foundation.gestures.PlayerEngineState;

import java.util.List;

/**
 * A player as its views, rules and the SDK use it: its content and playhead, play, pause, seek and
 * release, its volume, and its listeners and telemetry.
 */
public interface VDMSPlayer {
    String getPlayerId();

    MediaItem getCurrentMediaItem();

    /**
     * Returns a raw List, so callers cast its elements themselves; getCurrentMediaItem gives the
     * single current item.
     */
    List getMediaItems();

    long getPlayheadPosition();

    long getContentDuration();

    boolean isLiveContent();

    float getVolume();

    void setVolume(float volume);

    boolean isMuted();

    PlayerEngineState getEngineState();

    BreakItem getCurrentBreak();

    void play();

    void pause();

    void seekTo(long positionMs);

    void release();

    void postTelemetryEvent(TelemetryEvent event);

    /**
     * Each add method has a remove method taking the same listener type, so a listener is detached
     * by passing the reference that was added.
     */
    void addTelemetryListener(TelemetryListener telemetryListener);

    void removeTelemetryListener(TelemetryListener telemetryListener);

    void addPlaybackEventListener(PlaybackEventListener playbackEventListener);

    void removePlaybackEventListener(PlaybackEventListener playbackEventListener);

    void addPlayTimeListener(PlayTimeListener playTimeListener);

    void removePlayTimeListener(PlayTimeListener playTimeListener);

    void addPlayerListener(PlayerListener playerListener);

    void removePlayerListener(PlayerListener playerListener);

    void addCueListener(CueListener cueListener);

    void removeCueListener(CueListener cueListener);
}
