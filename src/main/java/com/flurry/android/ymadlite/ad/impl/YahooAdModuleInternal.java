/*
 * Installs a new YahooSnoopyHelper and the ad server URL on FlurryInternal, then sets the static
 * initialized flag that YahooNativeAdManager.fetchAd tests. The helper reads the application
 * context from FlurryAdModuleInternal, so that instance must exist first.
 */
package com.flurry.android.ymadlite.ad.impl;

import android.os.SystemClock;

import com.flurry.android.internal.FlurryInternal;
import com.flurry.android.ymadlite.ad.impl.snoopy.YahooSnoopyHelper;
import com.quatador.mobile.analytics.performance.a;

public class YahooAdModuleInternal {
    private static final String AD_SERVER_URL = "https://ads.example";
    public static boolean initialized;

    public YahooAdModuleInternal() {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        YahooSnoopyHelper yahooSnoopyHelper = new YahooSnoopyHelper();
        FlurryInternal.getInstance().setSnoopyHelper(yahooSnoopyHelper);
        FlurryInternal.getInstance().setAdServerUrl(AD_SERVER_URL);
        initialized = true;
        a.a(SystemClock.elapsedRealtime() - elapsedRealtime, "YMAdLiteSDKInit");
    }
}
