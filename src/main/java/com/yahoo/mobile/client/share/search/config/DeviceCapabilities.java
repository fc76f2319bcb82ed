package com.yahoo.mobile.client.share.search.config;

import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;

/** What the device can do for the search library. */
public final class DeviceCapabilities {

    private DeviceCapabilities() {
    }

    /** Whether an app on the device takes speech for input. */
    public static boolean supportsVoiceInput(Context context) {
        Intent speech = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        return !context.getPackageManager().queryIntentActivities(speech, 0).isEmpty();
    }
}
