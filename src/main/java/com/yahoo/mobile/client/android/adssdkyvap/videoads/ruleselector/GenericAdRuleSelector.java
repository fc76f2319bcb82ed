/*
 * Decides whether an ad may play by checking the shared evaluated rule map in MvidParserObject. It
 * checks the "@length", "@minDuration" and "@interval" entries in that order and returns true at
 * the first check that passes. A null or empty rule map, or a map where no check passes, yields
 * false.
 */
package com.yahoo.mobile.client.android.adssdkyvap.videoads.ruleselector;

import com.yahoo.mobile.client.android.adssdkyvap.videoads.resources.Constants;
import com.yahoo.mobile.client.android.adssdkyvap.videoads.sdk.MvidParserObject;
import com.yahoo.mobile.client.android.adssdkyvap.videoads.sdk.VideoAdCallMetadata;
import com.yahoo.mobile.client.android.adssdkyvap.videoads.utils.AdUtil;

public class GenericAdRuleSelector implements AdRuleSelector {
    public AdUtil adUtil = new AdUtil();

    @Override
    public Boolean isAdOppurtunity(VideoAdCallMetadata vidInfo) {
        if (MvidParserObject.evaluatedRule != null && !MvidParserObject.evaluatedRule.isEmpty()) {

            if(MvidParserObject.evaluatedRule.get("@length") != null) {
                // Rule values are strings parsed with Integer.parseInt, so a non-numeric entry
                // throws NumberFormatException out of this method.
                Integer lengthInSeconds = stringToInteger(MvidParserObject.evaluatedRule.get("@length"));
                Integer lengthWatched = null;
                if(vidInfo.getViewMetrics().containsKey(Constants.ViewMetrics.SECONDS_CONTENT_VIEWED.toString())) {
                    lengthWatched = (Integer)vidInfo.getViewMetrics().get(Constants.ViewMetrics.SECONDS_CONTENT_VIEWED.toString());
                }
                // A missing seconds-viewed metric counts as a pass; otherwise a rule of 30 passes
                // at 31 watched seconds but not at 30.
                if ( lengthWatched == null
                        || (lengthWatched != null) && (lengthWatched > lengthInSeconds) ) {
                    return true;
                }
            }
            if (MvidParserObject.evaluatedRule.get("@minDuration") != null) {
                Integer minDuration = stringToInteger(MvidParserObject.evaluatedRule.get("@minDuration"));

                // An unset or zero content duration skips this check and falls through to the
                // interval rule instead of failing.
                if (MvidParserObject.duration == null || MvidParserObject.duration == 0) {
                } else if (MvidParserObject.duration > minDuration) {
                    return true;
                }
            }
            if (MvidParserObject.evaluatedRule.get("@interval") != null) {
                Integer interval = stringToInteger(MvidParserObject.evaluatedRule.get("@interval"));

                // An interval of 1, or any value of 0 or below, passes; an interval of 2 falls
                // through to false.
                if(interval == 1) {
                    return true;
                } else if(interval <= 0) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    private Integer stringToInteger(String str) {
        return Integer.parseInt(str);
    }
}
