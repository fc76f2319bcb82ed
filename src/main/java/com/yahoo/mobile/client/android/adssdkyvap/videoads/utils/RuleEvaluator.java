/*
 * Decides whether an ad should play for a clip. evaluateRule passes the call metadata to whichever
 * selector AdRuleSelectorFactory returns. evaluate checks an Extensions rule against
 * VideoAdsSDK.playbackTracker, taking the current clip as the tracked watched count plus one. A
 * start-clip gate must pass first; then an exact start match, a frequency match or a
 * watched-length threshold decides the result.
 */
package com.yahoo.mobile.client.android.adssdkyvap.videoads.utils;

import com.yahoo.mobile.client.android.adssdkyvap.videoads.parser.Extensions;
import com.yahoo.mobile.client.android.adssdkyvap.videoads.resources.Constants;
import com.yahoo.mobile.client.android.adssdkyvap.videoads.ruleselector.AdRuleSelectorFactory;
import com.yahoo.mobile.client.android.adssdkyvap.videoads.sdk.VideoAdCallMetadata;
import com.yahoo.mobile.client.android.adssdkyvap.videoads.sdk.VideoAdsSDK;

public class RuleEvaluator {

    public Boolean evaluateRule(VideoAdCallMetadata vidInfo) {
        return AdRuleSelectorFactory.getAdOppurtunitySelector().isAdOppurtunity(vidInfo);
    }

    private boolean hasUnspecifiedRule(Extensions rule) {
        return rule != null && rule.getStartAtClip() == null
                && rule.getFrequency() == null
                && rule.getLength() == null;
    }

    private boolean evaluateDefault(Extensions rule) {
        Integer currClip = null;
        Integer availClip = VideoAdsSDK.playbackTracker.getNumVideosWatched("NON_NFL");

        // The current clip is the watched count plus 1, or 1 when nothing was watched, so 2
        // watched videos make this the 3rd clip.
        if (availClip != null && availClip != 0) {
            currClip = VideoAdsSDK.playbackTracker.getNumVideosWatched("NON_NFL") + 1;
        } else {
            currClip = 1;
        }

        Integer startAtClip = rule.getStartAtClip() != null ? rule.getStartAtClip() : 1;

        // Passes once the current clip has reached the start clip; a start of 3 passes at clip 3
        // and every later clip.
        if (currClip - startAtClip >= 0) {
            return true;
        } else {
            YLog.e("videoadsdk_", "RuleEvaluator:evaluate:currClip >= startAdClip ", Constants.LogSensitivity.YAHOO_SENSITIVE);
            return false;
        }
    }

    private boolean evaluateStart(Extensions rule) {
        Integer currClip = null;
        Integer availClip = VideoAdsSDK.playbackTracker.getNumVideosWatched("NON_NFL");

        if (availClip != null && availClip != 0) {
            currClip = VideoAdsSDK.playbackTracker.getNumVideosWatched("NON_NFL") + 1;
        } else {
            currClip = 1;
        }

        Integer startAtClip = rule.getStartAtClip() != null ? rule.getStartAtClip() : 1;

        if (startAtClip.equals(currClip)) {
            return true;
        } else {
            YLog.e("videoadsdk_", "RuleEvaluator:evaluate:currClip != startAdClip", Constants.LogSensitivity.YAHOO_SENSITIVE);
            return false;
        }
    }

    private boolean evaluateFrequency(Extensions rule) {
        Integer currClip = null;
        Integer availClip = VideoAdsSDK.playbackTracker.getNumVideosWatched("NON_NFL");

        if (availClip != null && availClip != 0) {
            currClip = VideoAdsSDK.playbackTracker.getNumVideosWatched("NON_NFL") + 1;
        } else {
            currClip = 1;
        }

        Integer startAtClip = rule.getStartAtClip() != null ? rule.getStartAtClip() : 1;
        Integer freq = rule.getFrequency();
        Integer offsetClip = currClip - startAtClip;

        // If the offset clip matches the frequency and the clip is after the start at clip,
        // then evaluate as true
        if (offsetClip - freq >= 0 && offsetClip % freq == 0) {
            return true;
        } else {
            YLog.e("videoadsdk_", "RuleEvaluator:evaluate:offsetClip does not fulfill frequency rule", Constants.LogSensitivity.YAHOO_SENSITIVE);
            return false;
        }
    }

    private boolean evaluateLength(Extensions rule) {
        Integer lengthWatched = 0;
        Integer length = rule.getLength();

        lengthWatched = VideoAdsSDK.playbackTracker.getSecondsWatched("NON_NFL");
        // Meeting the threshold also resets the tracked seconds, so the next ad needs another full
        // length of watching.
        if (lengthWatched >= length) {
            VideoAdsSDK.playbackTracker.resetSecondsContentWatched("NON_NFL");
            return true;
        } else {
            YLog.e("videoadsdk_", "RuleEvaluator:evaluate:lengthWatched < length", Constants.LogSensitivity.YAHOO_SENSITIVE);
            return false;
        }
    }

    public boolean evaluate(Extensions rule) {

        // Returns true, allowing the ad, when there is nothing to evaluate.
        if (rule == null || VideoAdsSDK.playbackTracker == null || hasUnspecifiedRule(rule)) {
            YLog.e("videoadsdk_", "RuleEvaluator:evaluate: rule or tracker is null or has unspecified rule", Constants.LogSensitivity.YAHOO_SENSITIVE);
            return true;
        }

        // Frequency is checked before length, so when both are set length is never consulted; a
        // rule with only a start clip returns false at every clip after the start.
        if (evaluateDefault(rule)) {
            if (evaluateStart(rule)) {
                return true;
            }

            if (rule.getFrequency() != null) {
                return evaluateFrequency(rule);
            }

            if (rule.getLength() != null) {
                return evaluateLength(rule);
            }
        }

        return false;
    }
}
