package com.yahoo.mobile.client.android.yvideosdk.ui.lightbox;

/** Told whether the content offers more than one audio track to choose from. */
public interface YMultiAudioAvailableListener {
    default void onMultiAudioEnabled(boolean enabled) {
    }
}
