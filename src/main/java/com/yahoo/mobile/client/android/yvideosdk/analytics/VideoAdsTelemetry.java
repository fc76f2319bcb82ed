/*
 * Sends video ad telemetry as beacons. onBeacon merges the incoming beacon parameters with the
 * metadata stored by setMetadata and hands the result to logEvent. On the SDK's background
 * handler, logEvent adds instrumentation defaults, the configured region and a timeout chosen by
 * Wi-Fi state, then passes a secure beacon for a fixed host to BeaconSender. One shared instance
 * is created when the class loads, and its constructor reads the SDK config's context for the
 * connectivity service, so that config must already be available. The metadata map and the
 * optional instrumentation manager are state kept across calls, so set them before the beacons
 * that need them.
 */
package com.yahoo.mobile.client.android.yvideosdk.analytics;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quatador.a.a.a.EventLogger;
import com.quatador.mobile.analytics.BeaconSender;
import com.yahoo.mobile.client.android.adssdkyvap.videoads.api.AdsTelemetryListener;
import com.yahoo.mobile.client.android.adssdkyvap.videoads.sdk.VideoAdCallMetadata;
import com.yahoo.mobile.client.android.adssdkyvap.videoads.utils.LoggingObject;
import com.yahoo.mobile.client.android.yvideosdk.YVideoSdk;
import com.yahoo.mobile.client.android.yvideosdk.instrumentation.VideoInstrumentationManager;

import java.util.HashMap;
import java.util.Map;

/**
 *  Default analytics library for logging events
 *  This assumes that thirdparty libraries have been initialized prior to calling this objects.
 */
public class VideoAdsTelemetry implements EventLogger, AdsTelemetryListener {
    private static final String TAG = "VideoAdsTelemetry";

    // The site will be used as "hostname" in the beacon url.
    private static final String DEFAULT_LOG_VIDEO_DIRECT_URL = "telemetry.video.example";

    private static final int LOG_DIRECT_SAMPLING_PERCENTAGE = 100;

    /**
     * Built eagerly when the class loads, so the constructor's SDK lookups run on the first use of
     * this class, not on the first getInstance call.
     */
    private static final VideoAdsTelemetry INSTANCE = new VideoAdsTelemetry();

    /**
     * Store business context data.
     */
    private Map<String, Object> videoMetadataMap;

    /**
     * Obtained once in the constructor; logEvent asks it for Wi-Fi state on each beacon.
     */
    private ConnectivityManager connectivityManager;

    /**
     * Optional; while it is null, logEvent adds no instrumentation defaults.
     */
    private VideoInstrumentationManager videoInstrumentationManager;

    private VideoAdsTelemetry() {
        videoMetadataMap = new HashMap<>();
        connectivityManager =
                (ConnectivityManager)
                        YVideoSdk.getInstance()
                                .getConfig()
                                .context
                                .getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static VideoAdsTelemetry getInstance() {
        return INSTANCE;
    }

    /**
     * Call this method to log an analytics event to the server.
     *
     * @param eventName  the event to be logged to the server.
     * @param parameters map of parameter keys and values associated with that event.
     */
    @Override
    public void logEvent(final String eventName, final Map<String, Object> parameters) {
        // The work is posted to the SDK's background handler, so this method returns at once and
        // the caller's map is filled in and sent later, on that handler's thread.
        YVideoSdk.getInstance()
                .getBackgroundHandler()
                .post(
                        new Runnable() {
                            @Override
                            public void run() {
                                NetworkInfo wifiNetwork =
                                        connectivityManager.getNetworkInfo(
                                                ConnectivityManager.TYPE_WIFI);

                                // Instrumentation defaults go in first, so the region and timeout
                                // put below replace any same-named keys they contain.
                                if (null != videoInstrumentationManager) {
                                    parameters.putAll(videoInstrumentationManager.getDefaultParams().build());
                                }
                                parameters.put(LoggingObject.BeaconKey.REGION.getCode(), YVideoSdk.getInstance().getConfig().region);
                                // The connected timeout is used only when Wi-Fi info exists and
                                // reports connected; no Wi-Fi info, or Wi-Fi down while on mobile
                                // data, picks the disconnected timeout.
                                parameters.put(
                                        LoggingObject.BeaconKey.TIMEOUT.getCode(),
                                        (wifiNetwork != null && wifiNetwork.isConnected())
                                                ? YVideoSdk.getInstance().getFeatureManager().featureConfig.getConnectedTimeout()
                                                : YVideoSdk.getInstance().getFeatureManager().featureConfig.getDisconnectedTimeout());

                                // The beacon goes to the fixed host over a secure connection with
                                // the merged parameters, and the event name is passed to
                                // BeaconSender on its own.
                                com.quatador.mobile.analytics.a.BeaconBuilder builder = com.quatador.mobile.analytics.a.BeaconBuilder.builder()
                                        .host(DEFAULT_LOG_VIDEO_DIRECT_URL)
                                        .params(parameters)
                                        .secure(true);
                                BeaconSender.send(eventName, builder);
                            }
                        });
    }

    /**
     * AdsTelemetryListener implementation: forwards the beacon together with the video metadata to logEvent.
     */
    @Override
    public void onBeacon(final String beaconType, Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        sb.append("onBeacon - ");
        sb.append(beaconType);
        sb.append(" - {");
        for (Map.Entry<String, String> param : params.entrySet()) {
            sb.append(param.getKey()).append(" = ").append(param.getValue()).append(";");
        }
        // A fresh map is built, so logEvent's later additions never touch the caller's params;
        // params must be non-null because its entries are iterated above.
        Map<String, Object> beaconMap = new HashMap<>();
        beaconMap.putAll(params);
        // Metadata is added after the beacon params, so for a key in both, for example "site", the
        // stored metadata value wins.
        beaconMap.putAll(videoMetadataMap);

        logEvent(beaconType, beaconMap);
    }

    public void setMetadata(VideoAdCallMetadata videoMetadata) {
        // A null argument leaves the earlier metadata in place.
        if (videoMetadata == null) {
            return;
        }
        // Entries are overwritten on each call and never cleared, so the map holds the latest
        // call's values; a getter that returns null stores null under its key.
        videoMetadataMap.put("expn", videoMetadata.getExperienceName());
        videoMetadataMap.put("expm", videoMetadata.getExperienceMode());
        videoMetadataMap.put("expt", videoMetadata.getExperienceType());
        videoMetadataMap.put("site", videoMetadata.getSite());
        videoMetadataMap.put("lms_id", videoMetadata.getLmsId());
        videoMetadataMap.put("pstaid", videoMetadata.getClipId());
        videoMetadataMap.put("intl", videoMetadata.getRegion());
        videoMetadataMap.put("spid", videoMetadata.getSpaceId());
        // overriding bucket to vrm.
        videoMetadataMap.put("bckt", "vrm");
    }

    public void setVideoInstrumentationManager(VideoInstrumentationManager videoInstrumentationManager) {
        this.videoInstrumentationManager = videoInstrumentationManager;
    }
}
