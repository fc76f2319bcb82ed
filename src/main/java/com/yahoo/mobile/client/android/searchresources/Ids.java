package com.yahoo.mobile.client.android.searchresources;

import com.yahoo.mobile.client.android.yahoo.R;

/** View ids that the search library's voice views and listening dialog look up. */
public final class Ids {
    public static final int microphone = R.id.microphone;
    public static final int cancel_button = R.id.cancel_button;
    public static final int listening_dialog = R.id.listening_dialog;
    public static final int voice_background = R.id.voice_background;
    public static final int text_listeningStatus = R.id.text_listeningStatus;

    private Ids() {
    }
}
