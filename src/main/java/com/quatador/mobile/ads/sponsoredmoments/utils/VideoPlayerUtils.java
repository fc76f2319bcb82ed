/*
 * Reports whether any video player known to the video SDK currently shows a pop-out, and defines
 * autoplay levels, each pairing a name with an integer code.
 */
package com.quatador.mobile.ads.sponsoredmoments.utils;

import com.yahoo.mobile.client.android.yvideosdk.YVideoSdk;
import com.yahoo.mobile.client.android.yvideosdk.manager.AutoPlayManager;

public final class VideoPlayerUtils {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Asks each registered auto-play manager's SDK instance whether it has a pop-out and stops at
     * the first one found.
     */
    public static boolean isAnyPopoutActive() {
        try {
            for (AutoPlayManager autoPlayManager : YVideoSdk.getInstance().component().getAutoPlayManagerRegistry().getAllAutoPlayManagers()) {
                if (autoPlayManager.getVideoSdkInstance().component().getPopOutManager().hasPopout()) {
                    autoPlayManager.toString();
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            e.toString();
            return false;
        }
    }

    public enum Autoplay {

        /**
         * Codes run from -1 for no settings to 2 for always.
         */
        NO_SETTINGS("NO_SETTINGS", -1), NEVER("NEVER", 0), WIFI_ONLY("WIFI_ONLY", 1), ALWAYS("ALWAYS", 2);

        private final String mSettings;
        private int mVideoSettings;

        Autoplay(String value, int videoSettings) {
            mSettings = value;
            mVideoSettings = videoSettings;
        }
    }
}
