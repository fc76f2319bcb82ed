/*
 * Picks a preroll ad by walking the preroll break's ad sources in order, fetching each one through
 * the AdFetcher and stopping at the first inline result. Each non-inline result becomes the
 * fallback of the next object, so the returned object links back through every earlier attempt.
 * Both getAd overloads overwrite the shared adObj field, and the list loop reassigns it from the
 * per-source call. The fetcher is built from the SDK config context on construction and can be
 * swapped with setAdFetcher.
 */
package com.yahoo.mobile.client.android.adssdkyvap.videoads.service;

import android.text.TextUtils;

import com.yahoo.mobile.client.android.adssdkyvap.videoads.network.AdFetcher;
import com.yahoo.mobile.client.android.adssdkyvap.videoads.parser.AdBreak;
import com.yahoo.mobile.client.android.adssdkyvap.videoads.parser.AdSource;
import com.yahoo.mobile.client.android.adssdkyvap.videoads.resources.Constants;
import com.yahoo.mobile.client.android.adssdkyvap.videoads.resources.VideoAdsSDKConfig;
import com.yahoo.mobile.client.android.adssdkyvap.videoads.sdk.AdObject;
import com.yahoo.mobile.client.android.adssdkyvap.videoads.sdk.VideoAdCallMetadata;
import com.yahoo.mobile.client.android.adssdkyvap.videoads.utils.CollectionUtil;
import com.yahoo.mobile.client.android.adssdkyvap.videoads.utils.YLog;

import java.util.List;
import java.util.Map;

public class PrerollService {

    public AdObject adObj;
    public AdFetcher fetcher;

    public PrerollService() {
        this.adObj = null;
        this.fetcher = new AdFetcher(VideoAdsSDKConfig.getContext());
    }

    public AdObject getAd(Map<String, AdBreak> adBreakMap, final VideoAdCallMetadata metadata) {
        // This preroll object is created before any check, so a missing preroll break or empty
        // source list still yields a non-null object; only an empty or null map gives null.
        adObj = new AdObject(metadata, 0);
        adObj.setPosition("preroll");

        // no ad break map at all: nothing to return
        if (CollectionUtil.isNullOrEmpty(adBreakMap)) {
            YLog.i("videoadsdk_", "PrerollService:getAd: preroll config not found", Constants.LogSensitivity.YAHOO_SENSITIVE);
            return null;
        }
        // preroll element missing: return the empty preroll ad object
        AdBreak adBreak = adBreakMap.get("preroll");
        if (adBreak == null) {
            YLog.i("videoadsdk_", "PrerollService:getAd: preroll config not found", Constants.LogSensitivity.YAHOO_SENSITIVE);
            return adObj;
        }

        // return no ad source found ad object if BELOW checks fail
        // ad sources are empty
        List<AdSource> adSources = adBreak.getAdSourceList();
        if (adSources == null || adSources.isEmpty()) {
            YLog.i("videoadsdk_", "PrerollService:getAd: preroll no ad sources found", Constants.LogSensitivity.YAHOO_SENSITIVE);
            return adObj;
        }

        // try each source in turn, chaining the non-inline results as fallbacks
        AdObject previousAdObj = null;
        for (AdSource adSource : adSources) {
            // This call also writes the adObj field itself, and the result is assigned back to it
            // here.
            adObj = getAd(adSource, metadata);

            if (adObj == null) {
                // A null fetch result is replaced by an empty object so the setters and the
                // isInline check below never act on null.
                adObj = new AdObject(metadata, 0);
            }

            if (previousAdObj != null) {
                // Example: sources A (not inline) then B (inline): A is kept as previous, B gets A
                // as fallback, the loop breaks and B is returned. If no source is inline, the last
                // object is returned carrying the whole chain.
                adObj.setFallbackAdObj(previousAdObj);
            }

            adObj.setNetwork(adSource.getNetwork());
            adObj.setBreakMediation(adBreak.getMediation());
            adObj.setSourceMediation(adSource.getMediation());
            adObj.setSequence(adSource.getSequence());
            adObj.setPosition("preroll");
            adObj.setIbn(adSource.getIbn());

            if (adObj.isInline()) {
                break;
            } else {
                previousAdObj = adObj;
            }
        }

        return adObj;
    }

    // Update the ad fetcher.
    public void setAdFetcher(AdFetcher fetcher) {
        this.fetcher = fetcher;
    }

    /**
     * Fetch or parse a preroll ad from the AdSource
     * @param adSource the ad source object
     * @return an ad object
     */
    public AdObject getAd(AdSource adSource, final VideoAdCallMetadata metadata) {
        // Check if nulls are passed
        if (adSource == null) {
            // The list loop turns this null into an empty object.
            return null;
        }

        String vastUrl = adSource.getVmapVast();
        String adTagUrl = adSource.getAdTagUri();
        String geminiJSON = adSource.getGeminiJSON();

        // Precedence is VAST URL, then Gemini JSON, then ad tag URL; only the first non-empty one
        // is used, and a null fetch result skips setting the pbb id.
        if (!TextUtils.isEmpty(vastUrl)) {
            adObj = fetcher.getVastAdObject(metadata, vastUrl);
            if(adObj != null) {
                adObj.setPbbId(adSource.getVastPbbId());
            }
        } else if (!TextUtils.isEmpty(geminiJSON)) {
            adObj = fetcher.getGeminiAdObject(metadata, geminiJSON);
            if(adObj != null) {
                adObj.setPbbId(adSource.getGeminiPbbId());
            }
        } else if (!TextUtils.isEmpty(adTagUrl)) {
            adObj = fetcher.getAdObject(metadata, adTagUrl);
            if (adObj != null) {
                adObj.setCall(adTagUrl);
                adObj.setPbbId(adSource.getAdTagPbbId());
            }
        } else {
            // With none of the three present, the object is built with 100 instead of the 0 used
            // elsewhere.
            adObj = new AdObject(metadata, 100);
        }
        return adObj;
    }
}
