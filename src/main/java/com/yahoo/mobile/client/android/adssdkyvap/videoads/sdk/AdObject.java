package com.yahoo.mobile.client.android.adssdkyvap.videoads.sdk;

import com.yahoo.mobile.client.android.adssdkyvap.videoads.resources.Constants;
import com.yahoo.mobile.client.android.adssdkyvap.videoads.utils.LoggingObject;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * One ad answer of a source: its beacons (impressions, tracking events by name, player actions
 * by name, clicks, errors), whether it is an inline ad, the source it falls back on, and the
 * logging data sent with the SDK's telemetry. The code it is made with is the ad call's response
 * code (Constants.ADCALL_*), which also gives its type until a parsed ad sets it.
 */
public class AdObject {

    private final LoggingObject logging = new LoggingObject();
    private final LinkedList<String> impression = new LinkedList<>();
    private final LinkedList<String> geminiImpression = new LinkedList<>();
    private final HashMap<String, LinkedList<String>> tracking = new HashMap<>();
    private final HashMap<String, LinkedList<String>> action = new HashMap<>();
    private final LinkedList<String> clickTracking = new LinkedList<>();
    private final LinkedList<String> error = new LinkedList<>();
    private String type;
    private boolean inline;
    private String call;
    private long durationMs;
    private int lastQuartile;
    private AdObject fallbackAdObj;

    public AdObject(VideoAdCallMetadata metadata, int responseCode) {
        logging.setMetadata(metadata);
        logging.setRCode(responseCode);
        logging.setIsTaken(false);
        if (responseCode == Constants.ADCALL_SUCCESS) {
            type = Constants.AdTypes.AD;
        } else if (responseCode == Constants.THIRD_PARTY_NO_AD) {
            type = Constants.AdTypes.THIRD_PARTY_NO_AD;
        } else if (responseCode == Constants.DEFAULT || responseCode == Constants.ADCALL_NOAD) {
            type = Constants.AdTypes.NOAD;
        } else {
            type = Constants.AdTypes.ERROR;
        }
    }

    /** Marks this object as the inline ad that was found (type "ad", taken). */
    public void setInlineAd(long durationMs) {
        this.inline = true;
        this.durationMs = durationMs;
        this.type = Constants.AdTypes.AD;
        logging.setRCode(Constants.ADCALL_SUCCESS);
        logging.setIsTaken(true);
    }

    /**
     * Reports the tracking quartile (firstQuartile, midpoint, thirdQuartile) that the position
     * newly reaches, once each, or null; an ad of unknown duration reaches none.
     */
    public Constants.Tracking setQuartile(long positionInMilliSec) {
        if (durationMs <= 0) {
            return null;
        }
        long percent = positionInMilliSec * 100 / durationMs;
        Constants.Tracking reached = null;
        for (Constants.Tracking quartile : new Constants.Tracking[] {Constants.Tracking.firstQuartile,
                Constants.Tracking.midpoint, Constants.Tracking.thirdQuartile}) {
            if (percent >= quartile.getQuartile() && lastQuartile < quartile.getQuartile()) {
                reached = quartile;
            }
        }
        if (reached != null) {
            lastQuartile = reached.getQuartile();
            logging.setQuartile(reached.getQuartile());
        }
        return reached;
    }

    public LoggingObject getLogging() {
        return logging;
    }

    public LinkedList<String> getImpression() {
        return impression;
    }

    public LinkedList<String> getGeminiImpression() {
        return geminiImpression;
    }

    public HashMap<String, LinkedList<String>> getTracking() {
        return tracking;
    }

    public HashMap<String, LinkedList<String>> getAction() {
        return action;
    }

    public LinkedList<String> getClickTracking() {
        return clickTracking;
    }

    public LinkedList<String> getError() {
        return error;
    }

    public String getType() {
        return type;
    }

    public boolean isInline() {
        return inline;
    }

    public AdObject getFallbackAdObj() {
        return fallbackAdObj;
    }

    public void setFallbackAdObj(AdObject fallbackAdObj) {
        this.fallbackAdObj = fallbackAdObj;
    }

    public void setCall(String call) {
        this.call = call;
    }

    public void setPosition(String position) {
        logging.setPosition(position);
    }

    public void setNetwork(String network) {
        logging.setNetwork(network);
    }

    public void setBreakMediation(String mediation) {
        logging.setBreakMediation(mediation);
    }

    public void setSourceMediation(String mediation) {
        logging.setSourceMediation(mediation);
    }

    public void setSequence(int sequence) {
        logging.setAdSeq(sequence);
    }

    public void setIbn(String ibn) {
        logging.setIbn(ibn);
    }

    public void setPbbId(String pbbId) {
        logging.setPbbId(pbbId);
    }
}
