/*
 * Fetches video ads over HTTP in two ways. The asynchronous path builds an ad request URL for an
 * ad break from network settings in MvidParserObject and sends it through YHttpHandler. It then
 * splits the VAST response into one document per ad and stores each in AdStore as a midroll. The
 * synchronous path calls AdFetcher repeatedly for a given URL and collects non-duplicate ads until
 * their summed duration reaches the target or the attempts run out. retrieveMultipleAds sets
 * mVideoAdCallMetadata, and the response callback reads it later, so overlapping calls on one
 * instance share it.
 */
package com.yahoo.mobile.client.android.adssdkyvap.videoads.utils;

import android.text.TextUtils;

import com.yahoo.mobile.client.android.adssdkyvap.videoads.cache.AdStore;
import com.yahoo.mobile.client.android.adssdkyvap.videoads.events.YHttpHandler;
import com.yahoo.mobile.client.android.adssdkyvap.videoads.network.AdFetcher;
import com.yahoo.mobile.client.android.adssdkyvap.videoads.resources.Constants;
import com.yahoo.mobile.client.android.adssdkyvap.videoads.sdk.AdObject;
import com.yahoo.mobile.client.android.adssdkyvap.videoads.sdk.MvidParserObject;
import com.yahoo.mobile.client.android.adssdkyvap.videoads.sdk.VideoAdCallMetadata;
import com.yahoo.mobile.client.android.adssdkyvap.videoads.sdk.VideoAdsSDK;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ac;
import okhttp3.e_2;
import okhttp3.f_2;

public class MultipleAdRequests {
    private static final String TAG = "MultipleAdRequests";
    /**
     * The ad break number that requests one ad more than the configured per-break count.
     */
    private static final Integer MARKETING_AD_BREAK = 3;
    private AdFetcher fetcher = new AdFetcher(VideoAdsSDK.mApplicationContext);
    private VideoAdCallMetadata mVideoAdCallMetadata;

    /**
     * Failures are ignored and only a non-empty response body is parsed; the call object from
     * asyncRequest is returned to the caller.
     */
    public e_2 retrieveMultipleAdsV2(Integer adBreak) {
        YHttpHandler yHttpHandler = YHttpHandler.getInstance();
        return yHttpHandler.asyncRequest(buildClientAdReq(adBreak), null, new f_2() {
            @Override
            public void onFailure(e_2 call, IOException e) {
                String TAG_FAILURE = TAG;
            }

            @Override
            public void onResponse(e_2 call, ac response) throws IOException {
                String TAG_RESPONSE = TAG;
                String body = response.g.string();
                if (!TextUtils.isEmpty(body)) {
                    parseXmlResponse(body);
                }
            }
        });
    }

    private void parseXmlResponse(String xml) {
        try {
            String xmlResponse = new String(xml.getBytes(), "UTF-8");
            if (!TextUtils.isEmpty(xmlResponse) && xmlResponse.indexOf("</VAST>") != -1) {
                // Drops everything up to the first '>' and from the closing VAST tag on, so
                // "<VAST><Ad>a</Ad><Ad>b</Ad></VAST>" leaves "<Ad>a</Ad><Ad>b</Ad>".
                xmlResponse = xmlResponse.substring(xmlResponse.indexOf(">") + 1, xmlResponse.indexOf("</VAST>"));
                Integer index = 1;
                // Each pass cuts the text through the next closing Ad tag, so the example above
                // stores ad "a" at index 1 and ad "b" at index 2; any text after the last closing
                // tag is discarded.
                while (xmlResponse.indexOf("</Ad>") != -1) {
                    // wrap each <Ad> element in its own VAST document
                    String innerVast = xmlResponse.substring(0, xmlResponse.indexOf("</Ad>") + "</Ad>".length());
                    StringBuffer ad = new StringBuffer();
                    ad.append("<VAST version=\"2.0\">").append(innerVast.trim()).append("</VAST>");
                    try {
                        // Each ad is stored under the current background midroll call count and
                        // its 1-based position; an ad that fails is logged and the remaining ads
                        // are still stored.
                        AdStore.updateAdStore(fetcher.getAdObject(ad.toString(), null, mVideoAdCallMetadata), VideoAdsSDK.backGroundMidRollCallCount, index, "midroll");
                    } catch (Exception e) {
                        YLog.i("videoadsdk_", TAG + ":parseXmlResponse: could not store ad " + index + ": " + e, Constants.LogSensitivity.YAHOO_SENSITIVE);
                    }
                    xmlResponse = xmlResponse.substring(xmlResponse.indexOf("</Ad>") + "</Ad>".length());
                    index += 1;
                }
                YLog.i("videoadsdk_", "XmlRequest:parseNetworkResponse: current adStore size:" + AdStore.adStore.size(), Constants.LogSensitivity.YAHOO_SENSITIVE);
                // The count advances once per parsed response, even one with no ads, so the next
                // response stores its ads under a new count.
                ++VideoAdsSDK.backGroundMidRollCallCount;
            }
        } catch (Exception e) {
            YLog.i("videoadsdk_", TAG + ":parseXmlResponse: failed to parse response: " + e, Constants.LogSensitivity.YAHOO_SENSITIVE);
        }
    }

    /**
     * Sets the metadata used when this response's ads are parsed, then starts the request.
     */
    public e_2 retrieveMultipleAds(Integer adBreak, VideoAdCallMetadata vidInfo) {
        this.mVideoAdCallMetadata = vidInfo;
        return retrieveMultipleAdsV2(adBreak);
    }

    private String buildClientAdReq(Integer adBreak) {
        StringBuilder url = new StringBuilder();
        AdUtil adUtil = new AdUtil();
        Integer adsPerBreak;
        String rand = Long.toString(System.currentTimeMillis());
        String lmsId = MvidParserObject.adKeys.get(Constants.AdKeys.lmsId.toString());
        String key = "NETWORK.";
        // Settings are looked up under "NETWORK." plus the numeric id of the current ad network,
        // for example "NETWORK.5adsPerBreak".
        Integer networkId = adUtil.extractIdForNetwork(MvidParserObject.getAdNetwork());
        key = key + networkId;

        String spaceid = AdUtil.getValue(key + "spaceIdOverride");
        String numOfAdsPerMidrollRequest = "4";

        if (!AdUtil.getValue(key + "adsPerBreak").equals("")) {
            numOfAdsPerMidrollRequest = AdUtil.getValue(key + "adsPerBreak");
        }
        // changes for marketing ads request.
        try {
            // A non-numeric setting only changes the marketing break, whose count falls back to 4
            // + 1; other breaks still send the raw string.
            adsPerBreak = Integer.parseInt(numOfAdsPerMidrollRequest);
        } catch (Exception e) {
            adsPerBreak = 4;
        }

        url.append("https://us.adserver.yahoo.com");
        // For break 3 the count is adsPerBreak + 1, so a setting of 4 requests 5 ads; the break
        // number is also sent inside the encoded targeting string.
        url.append("/a?c=x&p=Not%20Used&f=" + spaceid + "&pn=yauto&rs=lmsid:" + lmsId + "&l=n" + (adBreak.intValue() == MARKETING_AD_BREAK.intValue() ? Integer.toString(adsPerBreak + 1) : numOfAdsPerMidrollRequest) + "VID&at=content%3D%22flv_as3%3Bxml_ver_2.0vast%3Bvpaidt_none%3Bv1%3Bv7%3Bv8%3Bflv_as2%3B%22%20vid.forcead=1%20%20Screen_App=%22Yes%22%20%20adBreak=%22" + adBreak + "%22%20");
        // The current time in milliseconds makes each URL distinct.
        url.append("&rand=" + rand);

        return url.toString();
    }

    /**
     * Returns null for an empty URL or a non-positive attempt count, and otherwise a list that may
     * be empty. Example: with a target of 30, a first fetch of 15 and 10 seconds and a second
     * fetch of 10 seconds total 35, so the loop stops after two attempts.
     */
    public List<AdObject> fetchAdsSync(VideoAdCallMetadata vidInfo, String queryUrl, int durationToFill, int adAttempt) {
        List<AdObject> adList = new ArrayList<>();
        int filledDuration = 0;
        String tag = TAG;

        if (TextUtils.isEmpty(queryUrl)) {
            YLog.i("videoadsdk_", tag + ":fetchAdsSync: url is null", Constants.LogSensitivity.YAHOO_SENSITIVE);
            return null;
        }

        if (adAttempt <= 0) {
            YLog.i("videoadsdk_", tag + ":fetchAdsSync: #ad attempts is invalid", Constants.LogSensitivity.YAHOO_SENSITIVE);
            return null;
        }

        // limit the number of ad attempts per ad slot
        for (int i = 1; i <= adAttempt; ++i) {
            List<AdObject> fetchedAds = fetcher.getAdObjects(vidInfo, queryUrl);
            filledDuration = addAdObjects(fetchedAds, adList, filledDuration, durationToFill);
            if (filledDuration >= durationToFill) {
                break;
            }
        }
        return adList;
    }

    /**
     * Adds every ad in the batch even after the target is passed, and returns the running total.
     */
    private int addAdObjects(List<AdObject> newAdObjects, List<AdObject> adList, int filledDuration, int durationToFill) {
        if (CollectionUtil.isNullOrEmpty(newAdObjects)) {
            YLog.i("videoadsdk_", TAG + ":addAdObjects: list of AdObjects is null or empty", Constants.LogSensitivity.YAHOO_SENSITIVE);
            return filledDuration;
        }
        for (AdObject ad : newAdObjects) {
            filledDuration = addAdObject(ad, adList, filledDuration, durationToFill);
        }
        return filledDuration;
    }

    private int addAdObject(AdObject adObject, List<AdObject> adList, int filledDuration, int durationToFill) {
        if (adObject == null) {
            YLog.i("videoadsdk_", TAG + ":addAdObject: ad object is null", Constants.LogSensitivity.YAHOO_SENSITIVE);
            return filledDuration;
        }

        // An ad is a duplicate when its ad id matches a listed ad's id ignoring case and their
        // creative ids are both null, the same reference, or equal ignoring case; an ad with a
        // null ad id is never treated as a duplicate.
        if (adObject.getAdId() != null) {
            for (AdObject ad : adList) {
                // compare ad_id, and return if duplicate ad is found
                if (ad.getAdId() != null && adObject.getAdId().equalsIgnoreCase(ad.getAdId())) {
                    // comparing vastCreativeId
                    if ((adObject.getVastCreativeId() == ad.getVastCreativeId()) || adObject.getVastCreativeId() != null && adObject.getVastCreativeId().equalsIgnoreCase(ad.getVastCreativeId())) {
                        // A duplicate leaves the total unchanged, so it neither enters the list
                        // nor counts toward the target.
                        return filledDuration;
                    }
                }
            }
        }

        adList.add(adObject);
        return (int) (filledDuration + adObject.getDuration());
    }

    /**
     * Replaces the fetcher created at construction; both request paths use whichever fetcher is
     * set.
     */
    public void setFetcher(AdFetcher fetcher) {
        this.fetcher = fetcher;
    }
}
