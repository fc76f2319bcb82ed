package com.yahoo.mobile.client.share.search.voice;

import android.content.Context;
import android.speech.SpeechRecognizer;

/** The search bar's speech recognizer, released with the screen. */
public class VoiceController {
    private final SpeechRecognizer recognizer;

    public VoiceController(Context context) {
        recognizer = SpeechRecognizer.createSpeechRecognizer(context);
    }

    public void destroy() {
        recognizer.destroy();
    }
}
