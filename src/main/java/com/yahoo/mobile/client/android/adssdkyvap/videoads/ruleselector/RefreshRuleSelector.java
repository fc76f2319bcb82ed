/*
 * Decides whether an ad break should play at the position named in the call metadata, using the
 * AdBreak parsed into MvidParserObject.adBreakMap for that position. A midroll with a parsed break
 * always qualifies. A preroll qualifies on a clip-count schedule taken from the break's
 * extensions. Any other position, or a position with no parsed break, does not qualify.
 */
package com.yahoo.mobile.client.android.adssdkyvap.videoads.ruleselector;

import com.yahoo.mobile.client.android.adssdkyvap.videoads.parser.AdBreak;
import com.yahoo.mobile.client.android.adssdkyvap.videoads.parser.Extensions;
import com.yahoo.mobile.client.android.adssdkyvap.videoads.resources.Constants;
import com.yahoo.mobile.client.android.adssdkyvap.videoads.sdk.MvidParserObject;
import com.yahoo.mobile.client.android.adssdkyvap.videoads.sdk.VideoAdCallMetadata;
import com.yahoo.mobile.client.android.adssdkyvap.videoads.utils.YLog;

public class RefreshRuleSelector implements AdRuleSelector {
    @Override
    public Boolean isAdOppurtunity(VideoAdCallMetadata vidInfo) {
        YLog.i("videoadsdk_", "RefreshRuleSelector: ", Constants.LogSensitivity.YAHOO_SENSITIVE);
        final String position = vidInfo.getPosition();
        AdBreak adBreak = MvidParserObject.adBreakMap.get(position);
        YLog.i("videoadsdk_", "RefreshRuleSelector: position" + position, Constants.LogSensitivity.YAHOO_SENSITIVE);

        if (adBreak == null) {
            return false;
        }

        if ("midroll".equals(position)) {
            return true;
        } else if ("preroll".equals(position)) {
            Integer startAtClip = null;
            Integer frequency = null;
            Extensions extensions = adBreak.getExtensions();

            if (extensions != null) {
                startAtClip = extensions.getStartAtClip();
                frequency = extensions.getFrequency();
            }
            // A missing start clip or frequency defaults to 1, so with no extensions every clip
            // from the first gets a preroll.
            if (startAtClip == null) {
                startAtClip = 1;
            }
            if (frequency == null) {
                frequency = 1;
            }

            // The clip count defaults to 1 when the metric is absent, which treats the call as the
            // first clip.
            Integer currClipOfView = 1;
            if (vidInfo.getViewMetrics().get(Constants.ViewMetrics.NUM_OF_CLIPS.toString()) != null) {
                currClipOfView = (Integer) vidInfo.getViewMetrics().get(Constants.ViewMetrics.NUM_OF_CLIPS.toString());
            }
            // With startAtClip 2 and frequency 3 this is true at clips 2, 5 and 8, and false at
            // clips 1, 3 and 4; a frequency of 0 throws ArithmeticException here.
            boolean isAdOp = (currClipOfView >= startAtClip) && (currClipOfView - startAtClip) % frequency == 0;
            YLog.i("videoadsdk_", "RefreshRuleSelector: " + startAtClip + " , " + frequency + " , " + currClipOfView + " , " + isAdOp, Constants.LogSensitivity.YAHOO_SENSITIVE);

            return isAdOp;
        }

        return false;
    }
}
