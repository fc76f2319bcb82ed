package com.yahoo.mobile.client.android.adssdkyvap.videoads.sdk;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.adssdkyvap.videoads.api.AdsTelemetryListener;
import com.yahoo.mobile.client.android.adssdkyvap.videoads.events.BeaconEvents;
import com.yahoo.mobile.client.android.adssdkyvap.videoads.events.EventManager;
import com.yahoo.mobile.client.android.adssdkyvap.videoads.parser.AdBreak;
import com.yahoo.mobile.client.android.adssdkyvap.videoads.parser.VRMResponseParser;
import com.yahoo.mobile.client.android.adssdkyvap.videoads.resources.Constants;
import com.yahoo.mobile.client.android.adssdkyvap.videoads.resources.VideoAdsSDKConfig;
import com.yahoo.mobile.client.android.adssdkyvap.videoads.service.PrerollService;
import com.yahoo.mobile.client.android.adssdkyvap.videoads.utils.AdUtil;
import com.yahoo.mobile.client.android.adssdkyvap.videoads.utils.CollectionUtil;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Entry point which users utilize to start making ad call requests.
 */
public class VideoAdsSDK {
    /**
     * Map containing AdBreak objects
     */
    public Map<String, AdBreak> adBreakMap = new HashMap<>();

    /**
     * List of services
     */
    public BeaconEvents beaconEvents = new BeaconEvents();
    /**
     * Each SDK instance owns its own preroll service and fetcher.
     */
    public PrerollService prerollService = new PrerollService();
    public AdUtil adUtil = new AdUtil();
    public EventManager eventManager = EventManager.getInstance();

    /**
     * Constructor
     * User contract: User must call this constructor with ad config of VRM
     */
    public VideoAdsSDK(JsonObject adConfig){
        // The break map is parsed once at construction; getPrerollAd always reads this snapshot.
        adBreakMap = initAds(adConfig);
    }

    /**
     * This gets beacon links from a LinkedList at a particular key and fires beacons for each link
     * @beaconMap: List of beacons mapped by a key
     * @key: key for which all the beacons should be fired
     */
    private void fireBeacons(HashMap<String, LinkedList<String>> beaconMap, String key) {
        // Copies into a fresh list so the shared beacon map entries are never mutated or handed
        // on.
        LinkedList<String> beaconList = new LinkedList<>();

        beaconList.addAll(AdUtil.getBeacons(beaconMap, key));

        fireBeacons(beaconList);
    }

    /**
     * Fire error beacons
     * @param errorBeacons
     * @param errorType
     */
    private void fireErrors(LinkedList<String> errorBeacons, Constants.ErrorTypes errorType) {
        // AdUtil picks the error beacons matching errorType; an empty result fires nothing.
        LinkedList<String> finalErrorBeacons = new LinkedList<>();
        finalErrorBeacons.addAll(AdUtil.getErrorBeacons(errorBeacons, errorType));
        fireBeacons(finalErrorBeacons);
    }

    /**
     * Fires the impression, start, creativeView and fullscreen beacons of the ad
     * @param adObj
     */
    private void fireImpressions(AdObject adObj) {
        // Check if Ad is available
        if (adObj == null) {
            return;
        }

        // Impression, Gemini impression, start, creativeView and fullscreen beacons are gathered
        // into one batch and sent together.
        LinkedList<String> beaconList = new LinkedList<>();

        beaconList.addAll(AdUtil.getBeacons(adObj.getImpression()));
        beaconList.addAll(AdUtil.getBeacons(adObj.getGeminiImpression()));

        beaconList.addAll(AdUtil.getBeacons(adObj.getTracking(), Constants.Tracking.start.name()));
        beaconList.addAll(AdUtil.getBeacons(adObj.getAction(), Constants.VastXMLElements.Action.creativeView.name()));
        beaconList.addAll(AdUtil.getBeacons(adObj.getAction(), Constants.VastXMLElements.Action.fullscreen.name()));

        fireBeacons(beaconList);
    }

    /**
     * Private util funciton to log ad opportunnity, fallback ad call and ad call.
     * @param adObj
     */
    private void logAdOppAndCall(AdObject adObj) {
        if (adObj == null) {
            return;
        }

        // Logging order is opportunity, then each fallback in chain order, then the final ad call.
        beaconEvents.logAdOpportunity(adObj.getLogging());

        // loop through all the ad call fallBacks and log them
        AdObject currObj = adObj.getFallbackAdObj();
        // Walks the fallback chain built by PrerollService until a source has no fallback; each
        // link is logged once.
        while (currObj != null) {
            beaconEvents.logAdCallFallBack(currObj.getLogging());
            currObj = currObj.getFallbackAdObj();
        }
        beaconEvents.logAdCall(adObj.getLogging());
    }

    public  Map<String, AdBreak> getAdBreakMap() {
        return adBreakMap;
    }

    /**
     * Method to get a preroll Ad
     * @return PrerollAd
     */
    public AdObject getPrerollAd(@NonNull final VideoAdCallMetadata metadata) {
        return prerollService.getAd(adBreakMap, metadata);
    }

    /**
     * Initialize AdBreakMap from the adconfig
     * @return Map of adbreaks initialized from adconfig
     */
    public Map<String, AdBreak> initAds(JsonObject adConfig) {
        //Parse the VRM response
        return VRMResponseParser.parseAdObject(adConfig);
    }

    /**
     * Notify that the ad is completed.
     */
    public void notifyAdComplete(AdObject adObj) {
        // Check if Ad is available
        if (adObj == null) {
            return;
        }

        // Log ad completion analytics
        beaconEvents.logAdCompletion(adObj.getLogging());

        fireBeacons(adObj.getTracking(), Constants.Tracking.complete.name());
    }

    /**
     * Notify that the ad is not started
     */
    public void notifyAdNotStarted(AdObject adObj) {
        // Check if Ad is available
        if (adObj == null) {
            return;
        }

        logAdOppAndCall(adObj);

        String adType = adObj.getType();
        // Switching on a null type throws NullPointerException, so every AdObject reaching here
        // needs a type.
        switch (adType) {
            case "ad":
                // an available ad fires no error beacons
                break;
            case "noad":
                fireErrors(adObj.getError(), Constants.ErrorTypes.NoAd);
                break;
            case "third_party_no_ad":
                fireErrors(adObj.getError(), Constants.ErrorTypes.ThirdPartyNoAd);
                break;
            // Any type besides ad, noad and third_party_no_ad is treated as a URL error.
            default:
                fireErrors(adObj.getError(), Constants.ErrorTypes.URLError);
                break;
        }
    }

    /**
     * Notify that the ad is paused.
     * @param adObj
     */
    public void notifyAdPause(AdObject adObj) {
        // Check if Ad is available
        if (adObj == null) {
            return;
        }

        fireBeacons(adObj.getAction(), Constants.VastXMLElements.Action.pause.name());
    }

    /**
     * Notify that the ad playback is not completed.
     * @param adObj
     */
    public void notifyAdPlayBackError(AdObject adObj) {
        // Check if Ad is available
        if (adObj == null) {
            return;
        }

        // Playback failure still logs opportunity and call first, so the start error follows them.
        logAdOppAndCall(adObj);
        beaconEvents.logAdStartError(adObj.getLogging());

        // If error occured during playback process, let's fire PlayBackError beacons
        fireErrors(adObj.getError(), Constants.ErrorTypes.PlayBackError);
    }

    /**
     * Update position as the ad plays.
     * @param adObj
     * @param positionInMilliSec position in millisecond
     */
    public void notifyAdProgress(AdObject adObj, long positionInMilliSec) {
        // Check if Ad is available
        if (adObj == null) {
            return;
        }

        // Log ad view
        if (positionInMilliSec >= 2 * 1000 && positionInMilliSec < 3 * 1000) {
            beaconEvents.logAdView(adObj.getLogging());
        }

        // setQuartile returns a quartile only when one is newly reached, else null, so each
        // quartile beacon fires once per crossing.
        Constants.Tracking quartile = adObj.setQuartile(positionInMilliSec);
        if (quartile != null) {
            beaconEvents.logAdProgress(adObj.getLogging());
            fireBeacons(adObj.getTracking(), quartile.name());
        }
    }

    /**
     * Notify that the ad is resumed.
     * @param adObj
     */
    public void notifyAdResumed(AdObject adObj) {
        // Check if Ad is available
        if (adObj == null) {
            return;
        }

        fireBeacons(adObj.getAction(), Constants.VastXMLElements.Action.resume.name());
    }

    /**
     * Notify that the ad has started.
     * Should be called when content starts playing when buffering is complete.
     * @param adObj an AdObject
     */
    public void notifyAdStarted(AdObject adObj) {
        // Check if Ad is available
        if (adObj == null) {
            return;
        }

        logAdOppAndCall(adObj);

        // Log ad delivered
        beaconEvents.logAdDelivered(adObj.getLogging());

        // Let's fire impression beacons
        fireImpressions(adObj);
    }

    /**
     * Notify that the ad url is clicked.
     * @param adObj an AdObject
     */
    public void notifyAdUrlClicked(AdObject adObj) {
        // Check if Ad is available
        if (adObj == null) {
            return;
        }

        // Let's fire all the click Beacons
        fireBeacons(adObj.getClickTracking());
    }

    public void setAdsTelemetryListener(AdsTelemetryListener telemetryListener) {
        // A setter may have replaced beaconEvents with null, so this call is guarded.
        if (beaconEvents != null) {
            beaconEvents.setAdsTelemetryListener(telemetryListener);
        }
    }

    public void setBeaconEvents(BeaconEvents beaconEvents) {
        this.beaconEvents = beaconEvents;
    }

    public void setEventManager(EventManager eventManager) {
        this.eventManager = eventManager;
    }

    /**
     * This fires a list of beacons
     */
    private void fireBeacons(LinkedList<String> beaconList) {
        // Null or empty lists are dropped before any context lookup.
        if (CollectionUtil.isNullOrEmpty(beaconList)) {
            return;
        }

        // Use EventManager to process all the Beacons
        if (eventManager != null && VideoAdsSDKConfig.getContext() != null) {
            eventManager.processEvent(VideoAdsSDKConfig.getContext(), beaconList);
        }
    }
}
