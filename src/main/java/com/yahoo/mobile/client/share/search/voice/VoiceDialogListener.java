package com.yahoo.mobile.client.share.search.voice;

/** Told when the user taps the voice dialog's microphone and when the dialog goes away. */
public interface VoiceDialogListener {
    void onMicrophoneClicked();

    void onDialogDismissed();
}
