/*
 * Times GAM SDK initialization from a start timestamp supplied at construction. On success it
 * writes a debug log line under the config's tag and sends one telemetry event.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.utils;

import android.util.Log;

import com.quatador.mobile.ads.sponsoredmoments.analytics.Analytics;
import com.quatador.mobile.ads.sponsoredmoments.analytics.OtelAnalyticsLogger;

import kotlin.Pair;

public final class GamInitTimer {

    public final long startTimeMillis;
    public final GAMUtils config;
    public final OtelAnalyticsLogger analytics;

    public GamInitTimer(long startTimeMillis, GAMUtils config, OtelAnalyticsLogger analytics) {
        this.startTimeMillis = startTimeMillis;
        this.config = config;
        this.analytics = analytics;
    }

    public final void reportInitSuccess() {
        // Wall-clock milliseconds since construction. For example, a start of 1000 and a current
        // time of 1250 give 250.
        long elapsedTimeMillis = System.currentTimeMillis() - startTimeMillis;
        Log.d(config.getLogTag(), "GAM SDK initialized successfully in " + elapsedTimeMillis);

        // The event carries three string values: status "success", a fixed status code text, and
        // the elapsed time as a decimal string such as "250".
        analytics.logTelemetryEvent(Analytics.EventNames.GAM_SDK_INIT_STATUS,
                kotlin.collections.MapsKt.mapOf(new Pair<>("status", "success"),
                        new Pair<>("statusCode", "0 GAM Initialization success"),
                        new Pair<>("responseTime", String.valueOf(elapsedTimeMillis))));

    }
}
