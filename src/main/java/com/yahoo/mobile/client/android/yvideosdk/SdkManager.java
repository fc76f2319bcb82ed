package com.yahoo.mobile.client.android.yvideosdk;

import android.content.Context;
import android.content.res.Configuration;
import android.provider.Settings;

import com.dratemex.mobile.client.android.unifiedplayer.ui.UnifiedPlayerManager;
import com.yahoo.mobile.client.android.yvideosdk.data.YVideoNetworkUtil;
import com.yahoo.mobile.client.android.yvideosdk.data.retrofit.YVideoOkHttp;
import com.yahoo.mobile.client.android.yvideosdk.features.FeatureManager;

import java.util.Locale;

/**
 * The lightbox's SDK root, one per process: its playback manager, and the device info, network
 * helper and HTTP client of its video requests, made on first use from the application context
 * that the player SDK was started with.
 */
public class SdkManager {

    private static final SdkManager INSTANCE = new SdkManager();

    private final PlaybackManager playbackManager = new PlaybackManager();
    private final FeatureManager featureManager = new FeatureManager();
    private AdDeviceInfo adDeviceInfo;
    private YVideoNetworkUtil networkUtil;
    private YVideoOkHttp okHttp;

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    public PlaybackManager getPlaybackManager() {
        return playbackManager;
    }

    public synchronized AdDeviceInfo getAdDeviceInfo() {
        if (adDeviceInfo == null) {
            Context context = context();
            boolean tablet = context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
            adDeviceInfo = new AdDeviceInfo(tablet ? "tablet" : "smartphone", context.getPackageName(),
                    Locale.getDefault().getCountry(), 0L,
                    Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID), false, null);
        }
        return adDeviceInfo;
    }

    public synchronized YVideoNetworkUtil getNetworkUtil() {
        if (networkUtil == null) {
            networkUtil = new YVideoNetworkUtil(context(), featureManager);
        }
        return networkUtil;
    }

    public synchronized YVideoOkHttp getOkHttp() {
        if (okHttp == null) {
            okHttp = new YVideoOkHttp(context(), featureManager);
        }
        return okHttp;
    }

    private static Context context() {
        return UnifiedPlayerManager.INSTANCE.getContext();
    }

    /** Lets the lightbox's player sessions play once a lightbox has started it. */
    public static class PlaybackManager {
        private boolean started;

        public synchronized void start() {
            started = true;
        }

        public synchronized boolean isStarted() {
            return started;
        }
    }
}
