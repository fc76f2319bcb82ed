package com.yahoo.mobile.client.android.yvideosdk.ui.presentation;

import android.widget.FrameLayout;

import com.yahoo.mobile.client.android.yvideosdk.VideoPlayer;

/**
 * A lightbox row's player: the video it shows by uuid, in the row's frame.
 */
public class PlayerItem {

    private final FrameLayout layout;
    private final VideoPlayer player;
    private String videoUuid;

    public PlayerItem(FrameLayout layout, VideoPlayer player) {
        this.layout = layout;
        this.player = player;
        this.videoUuid = player.getVideoUuid();
    }

    public FrameLayout getLayout() {
        return layout;
    }

    public VideoPlayer getPlayer() {
        return player;
    }

    public String getVideoUuid() {
        return videoUuid;
    }

    public void setVideoUuid(String videoUuid) {
        this.videoUuid = videoUuid;
    }

    public void play() {
        player.play();
    }
}
