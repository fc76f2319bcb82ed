package com.yahoo.mobile.client.android.adssdkyvap.videoads.api;

import java.util.Map;

/**
 * Receives the SDK's telemetry beacons (ad_call, ad_dlv, ad_view ...) with their logging data.
 */
public interface AdsTelemetryListener {

    void onBeacon(String eventName, Map<String, Object> data);
}
