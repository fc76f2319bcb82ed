package com.yahoo.mobile.client.android.yvideosdk.features;

import com.dratemex.mobile.client.android.unifiedplayer.ui.UnifiedPlayerManager;

/**
 * The older SDK's request settings, read from the player SDK's feature manager that the app
 * starts: the SAPI streams URL format (with the %s that the uuids fill) and whether HLS pre-roll
 * is asked for. No alternate URL is configured, so the bucket threshold is never reached.
 */
public class FeatureManager {

    public int getAlternateUrlBucketThreshold() {
        return Integer.MAX_VALUE;
    }

    public String getAlternateUrl(String videoUuid) {
        return null;
    }

    public String getSapiUrlFormat() {
        return UnifiedPlayerManager.INSTANCE.getFeatureManager().getSapiStreamsUrl();
    }

    public boolean isHlsPreEnabled() {
        return false;
    }

    public String getUserAgent() {
        String agent = System.getProperty("http.agent");
        return agent == null ? "YVideoSdk" : agent;
    }
}
