package com.dratemex.mobile.client.android.player.ui;

/** String resource ids of the audio player's texts. */
public abstract class StringIds {
    public static int vdms_listen_text = R.string.vdms_listen_text;
    public static int vdms_playing_text = R.string.vdms_playing_text;
}
