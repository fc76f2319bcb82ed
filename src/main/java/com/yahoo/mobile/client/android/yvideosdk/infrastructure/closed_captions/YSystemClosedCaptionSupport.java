package com.yahoo.mobile.client.android.yvideosdk.infrastructure.closed_captions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.yahoo.mobile.client.android.yvideosdk.ui.VideoPresentationInstrumentationListener;
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.PresentationControlListener;

/**
 * The system's caption settings screen, where the viewer turns closed captions on or off: the
 * caption button opens it where the device has one.
 */
public class YSystemClosedCaptionSupport {

    private final Context mContext;

    public YSystemClosedCaptionSupport(Context context) {
        mContext = context.getApplicationContext();
    }

    public boolean isSystemClosedCaptionsSupported() {
        return new Intent(Settings.ACTION_CAPTIONING_SETTINGS)
                .resolveActivity(mContext.getPackageManager()) != null;
    }

    /** Opens the caption settings from the presentation's context. */
    public void startCaptionSettingsActivity(PresentationControlListener controlListener,
            VideoPresentationInstrumentationListener instrumentationListener) {
        Context context = controlListener.getContext();
        Intent intent = new Intent(Settings.ACTION_CAPTIONING_SETTINGS);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
