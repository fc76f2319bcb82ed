package com.yahoo.mobile.client.android.yvideosdk.ui.presentation;

import android.app.Activity;
import android.widget.FrameLayout;

import com.yahoo.mobile.client.android.yvideosdk.SdkManager;
import com.yahoo.mobile.client.android.yvideosdk.VideoPlayer;

import java.util.HashMap;
import java.util.Map;

/**
 * A player handed to a lightbox by id: the opener registers its player and passes the id as the
 * "yahoo.video_player_id" extra; the lightbox looks it up, attaches it to its container, starts it
 * and releases it when it closes.
 */
public class PlayerSession {

    private static final Map<Long, PlayerSession> SESSIONS = new HashMap<>();
    private static long nextId = 1;

    private final long id;
    private final VideoPlayer player;
    private FrameLayout container;

    private PlayerSession(long id, VideoPlayer player) {
        this.id = id;
        this.player = player;
    }

    /** Registers the player and returns the id its lightbox is opened with. */
    public static synchronized long open(VideoPlayer player) {
        long id = nextId++;
        SESSIONS.put(id, new PlayerSession(id, player));
        return id;
    }

    /** The session registered under the id, or null when none is. */
    public static synchronized PlayerSession forId(long id) {
        return SESSIONS.get(id);
    }

    public VideoPlayer getPlayer() {
        return player;
    }

    public void attach(Activity activity, FrameLayout container) {
        this.container = container;
    }

    public FrameLayout getContainer() {
        return container;
    }

    /** Plays, once the SDK's playback manager has been started. */
    public void start() {
        if (SdkManager.getInstance().getPlaybackManager().isStarted()) {
            player.play();
        }
    }

    /** Stops the player and detaches it; when asked, also drops the session's id. */
    public void release(boolean unregister) {
        player.pause();
        container = null;
        if (unregister) {
            synchronized (PlayerSession.class) {
                SESSIONS.remove(id);
            }
        }
    }
}
