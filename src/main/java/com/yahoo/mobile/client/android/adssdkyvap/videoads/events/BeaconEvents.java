package com.yahoo.mobile.client.android.adssdkyvap.videoads.events;

import com.yahoo.mobile.client.android.adssdkyvap.videoads.api.AdsTelemetryListener;
import com.yahoo.mobile.client.android.adssdkyvap.videoads.utils.LoggingObject;

import java.util.Map;

/**
 * Fires the ad beacon events through the telemetry listener
 */
public class BeaconEvents {
    /**
     * Each log method ignores a null logging object, and nothing is sent while no telemetry
     * listener is set.
     */
    public static final String TAG = "BeaconEvents";
    public AdsTelemetryListener adsTelemetryListener;

    /**
     * Logs the 'ad_call' event
     */
    public void logAdCall(LoggingObject loggingObject) {
        if (loggingObject == null) {
            return;
        }

        fireSnoopyBeacon("ad_call", loggingObject.getMap());
    }

    /**
     * Logs the 'ad_callf' event
     */
    public void logAdCallFallBack(LoggingObject loggingObject){
        if (loggingObject == null) {
            return;
        }

        fireSnoopyBeacon("ad_callf", loggingObject.getMap());
    }

    /**
     * Logs the 'ad_comp' event
     */
    public void logAdCompletion(LoggingObject loggingObject) {
        if (loggingObject == null) {
            return;
        }

        fireSnoopyBeacon("ad_comp", loggingObject.getMap());
    }

    /**
     * Logs the 'ad_dlv' event
     */
    public void logAdDelivered(LoggingObject loggingObject) {
        if (loggingObject == null) {
            return;
        }

        fireSnoopyBeacon("ad_dlv", loggingObject.getMap());
    }

    /**
     * Logs the 'ad_oppty' event
     */
    public void logAdOpportunity(LoggingObject loggingObject) {
        if (loggingObject == null) {
            return;
        }

        fireSnoopyBeacon("ad_oppty", loggingObject.getMap());
    }
    
    /**
     * Logs the 'ad_prog' event
     */
    public void logAdProgress(LoggingObject loggingObject) {
        if (loggingObject == null) {
            return;
        }

        fireSnoopyBeacon("ad_prog", loggingObject.getMap());
    }
    
    /**
     * Logs the 'ad_err' event
     */
    public void logAdStartError(LoggingObject loggingObject) {
        if (loggingObject == null) {
            return;
        }

        fireSnoopyBeacon("ad_err", loggingObject.getMap());
    }
    /**
     * Logs the 'ad_view' event
     */
    public void logAdView(LoggingObject loggingObject) {
        if (loggingObject == null) {
            return;
        }

        fireSnoopyBeacon("ad_view", loggingObject.getMap());
    }

    /**
     * Util function to fire a snoopy event with a particular event name
     */
    private void fireSnoopyBeacon(String eventName,
            Map<String, Object> data) {
        // Beacons fired before a listener is set are dropped, not queued.
        if (adsTelemetryListener != null) {
            adsTelemetryListener.onBeacon(eventName, data);
        }
    }
    
    public void setAdsTelemetryListener(AdsTelemetryListener listener) {
        adsTelemetryListener = listener;
    }
}
