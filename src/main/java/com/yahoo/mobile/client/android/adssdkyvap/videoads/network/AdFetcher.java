/*
 * Three public entry points feed one recursive pair: getAdObject goes through fetch,
 * getVastAdObject goes straight to parseVast, and a wrapper in parseVast calls fetch again with
 * the hop count raised by one. The AdObject from the deepest call is the one handed back up, so
 * each wrapper level appends its own impression, error, tracking and click URLs to it after the
 * inner levels have added theirs. A failed request, unreadable XML or JSON, or a missing Ad comes
 * back as an AdObject whose response code records the cause, not as an exception. The Gemini path
 * reads JSON only and makes no request.
 */
package com.yahoo.mobile.client.android.adssdkyvap.videoads.network;

import android.content.Context;

import com.yahoo.mobile.client.android.adssdkyvap.videoads.events.HttpResponse;
import com.yahoo.mobile.client.android.adssdkyvap.videoads.events.YHttpHandler;
import com.yahoo.mobile.client.android.adssdkyvap.videoads.resources.Constants;
import com.yahoo.mobile.client.android.adssdkyvap.videoads.sdk.AdObject;
import com.yahoo.mobile.client.android.adssdkyvap.videoads.sdk.VideoAdCallMetadata;
import com.yahoo.mobile.client.android.adssdkyvap.videoads.utils.YLog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Turns an ad source into an AdObject: calls an ad tag URL and reads its VAST answer, or reads a
 * VAST document or Gemini JSON that the VRM response carried. A VAST wrapper's VASTAdTagURI is
 * followed (at most MAX_HOPS times) and the wrapper's beacons are kept with the ad it leads to.
 */
public class AdFetcher {

    /**
     * The wrapper met at hop 5 is not followed, so with the first call at hop 0 one answer leads
     * to at most five further requests.
     */
    private static final int MAX_HOPS = 5;

    /**
     * Passed to every YHttpHandler request this fetcher makes.
     */
    private final Context context;

    public AdFetcher(Context context) {
        this.context = context;
    }

    /**
     * Starts at hop 0; the returned object's latency covers the whole wrapper chain.
     */
    public AdObject getAdObject(VideoAdCallMetadata metadata, String adTagUrl) {
        return fetch(metadata, adTagUrl, 0);
    }

    /**
     * No request is made for the document itself, so no latency is set here, but a wrapper inside
     * it is still followed over the network.
     */
    public AdObject getVastAdObject(VideoAdCallMetadata metadata, String vastXml) {
        return parseVast(metadata, vastXml, 0);
    }

    public AdObject getGeminiAdObject(VideoAdCallMetadata metadata, String geminiJson) {
        try {
            JSONObject ad = new JSONObject(geminiJson);
            AdObject adObj = new AdObject(metadata, Constants.ADCALL_SUCCESS);
            // A missing creative id is stored as null, not as an empty string.
            adObj.getLogging().setCreativeId(ad.optString(Constants.GeminiAdJSONNodes.CREATIVEID.getCode(), null));
            String beacon = ad.optString(Constants.GeminiAdJSONNodes.BEACON.getCode(), "");
            // An empty or missing beacon adds nothing to the impression list.
            if (!beacon.isEmpty()) {
                adObj.getImpression().add(beacon);
            }
            JSONObject tag = ad.optJSONObject(Constants.GeminiAdJSONNodes.TAG.getCode());
            if (tag != null) {
                addAll(adObj.getGeminiImpression(),
                        tag.optJSONArray(Constants.GeminiAdJSONNodes.Tag.IMPRTRACKINGURLS.getCode()));
            }
            JSONObject actionUrls = ad.optJSONObject(Constants.GeminiAdJSONNodes.ACTIONURLS.getCode());
            if (actionUrls != null) {
                Iterator<String> keys = actionUrls.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Only keys known to ActionUrlsMap are kept; the event a key maps to decides
                    // whether its URLs count as tracking (an event in Constants.Tracking) or as a
                    // player action.
                    String event = Constants.ActionUrlsMap.getActionUrlMap().get(key);
                    if (event == null) {
                        continue;
                    }
                    HashMap<String, LinkedList<String>> target =
                            Constants.Tracking.contains(event) ? adObj.getTracking() : adObj.getAction();
                    addAll(listFor(target, event), actionUrls.optJSONArray(key));
                }
            }
            // Duration 0 means setQuartile reports no quartile for a Gemini ad.
            adObj.setInlineAd(0L);
            return adObj;
        } catch (Exception e) {
            YLog.w(Constants.Util.LOG_TAG, "AdFetcher:getGeminiAdObject: unreadable Gemini ad",
                    Constants.LogSensitivity.YAHOO_SENSITIVE, e);
            return new AdObject(metadata, Constants.XML_PARSING_ERROR);
        }
    }

    private AdObject fetch(VideoAdCallMetadata metadata, String url, int hops) {
        // Timed from before the request, so latency includes parsing and any wrapper requests made
        // inside parseVast.
        long started = System.currentTimeMillis();
        HttpResponse response = null;
        try {
            response = YHttpHandler.getInstance().getHTTPRequest(context, url);
        } catch (Exception e) {
            YLog.w(Constants.Util.LOG_TAG, "AdFetcher:fetch: ad call failed " + url,
                    Constants.LogSensitivity.YAHOO_SENSITIVE, e);
        }
        if (response == null || !response.isSuccess()) {
            AdObject failed = new AdObject(metadata, Constants.REQUEST_GENERIC);
            // A failed call still carries its latency for the telemetry.
            failed.getLogging().setLatency(System.currentTimeMillis() - started);
            return failed;
        }
        AdObject adObj = parseVast(metadata, response.getResponseText(), hops);
        // For a wrapper chain this overwrites the latency the inner fetch set on the same object,
        // so the outermost total remains; e.g. a 200 ms request whose wrapper leads to a 300 ms
        // request ends with about 500 ms.
        adObj.getLogging().setLatency(System.currentTimeMillis() - started);
        return adObj;
    }

    private AdObject parseVast(VideoAdCallMetadata metadata, String vastXml, int hops) {
        Element vast;
        try {
            // A null, empty or non-XML string fails inside this try and ends as XML_PARSING_ERROR.
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(vastXml)));
            vast = document.getDocumentElement();
        } catch (Exception e) {
            YLog.w(Constants.Util.LOG_TAG, "AdFetcher:parseVast: unreadable VAST",
                    Constants.LogSensitivity.YAHOO_SENSITIVE, e);
            return new AdObject(metadata, Constants.XML_PARSING_ERROR);
        }
        // Only the first Ad directly under the root is read; any later Ad element is ignored.
        Element ad = child(vast, Constants.VastXMLElements.AD.getCode());
        if (ad == null) {
            AdObject noAd = new AdObject(metadata, Constants.ADCALL_NOAD);
            // With no Ad, root-level Error URLs are still kept on the no-ad object.
            for (Element error : children(vast, Constants.VastXMLElements.ERROR.getCode())) {
                noAd.getError().add(text(error));
            }
            return noAd;
        }
        Element inline = child(ad, Constants.VastXMLElements.INLINE.getCode());
        Element wrapper = child(ad, Constants.VastXMLElements.WRAPPER.getCode());
        // InLine wins when an Ad has both; with neither, the answer counts as no ad and keeps no
        // error URLs.
        Element body = inline != null ? inline : wrapper;
        if (body == null) {
            return new AdObject(metadata, Constants.ADCALL_NOAD);
        }

        AdObject adObj;
        if (inline != null) {
            adObj = new AdObject(metadata, Constants.ADCALL_SUCCESS);
            // The first Linear anywhere under InLine gives the duration; without it or its
            // Duration the ad gets 0, which turns off quartile reports.
            Element linear = descendant(inline, Constants.VastXMLElements.LINEAR.getCode());
            Element duration = linear == null ? null
                    : child(linear, Constants.VastXMLElements.DURATION.getCode());
            adObj.setInlineAd(duration == null ? 0L : parseDuration(text(duration)));
        } else {
            Element tagUri = child(wrapper, Constants.VastXMLElements.VAST_AD_TAG_URI.getCode());
            // A wrapper with no VASTAdTagURI, or one reached at the hop limit, becomes a no-ad
            // object that still collects this wrapper's beacons below.
            adObj = tagUri == null || hops >= MAX_HOPS
                    ? new AdObject(metadata, Constants.ADCALL_NOAD)
                    : fetch(metadata, text(tagUri), hops + 1);
            adObj.getLogging().setRedirectCount(hops + 1);
        }
        // Ids come only from an inline ad: a wrapper's result is the inner ad's object, and
        // writing the wrapper's ids would overwrite the inner ones.
        if (inline != null) {
            adObj.getLogging().setAdId(ad.getAttribute("id"));
            Element adSystem = child(body, Constants.VastXMLElements.AD_SYSTEM.getCode());
            if (adSystem != null) {
                adObj.getLogging().setAdSystem(text(adSystem));
            }
            Element creative = descendant(body, Constants.VastXMLElements.CREATIVE.getCode());
            if (creative != null && creative.hasAttribute("id")) {
                adObj.getLogging().setVastCreativeId(creative.getAttribute("id"));
            }
        }
        // Beacons of the chosen body are appended, so a wrapper's URLs follow those the inner ad
        // already added; e.g. inline impression A under a wrapper with impression B gives [A, B].
        for (Element impression : children(body, Constants.VastXMLElements.IMPRESSION.getCode())) {
            adObj.getImpression().add(text(impression));
        }
        for (Element error : children(body, Constants.VastXMLElements.ERROR.getCode())) {
            adObj.getError().add(text(error));
        }
        // Tracking elements anywhere under the body are sorted by their event attribute; a name in
        // neither Constants.Tracking nor the Action set is dropped.
        for (Element event : descendants(body, Constants.VastXMLElements.TRACKING.getCode())) {
            String name = event.getAttribute("event");
            if (Constants.Tracking.contains(name)) {
                listFor(adObj.getTracking(), name).add(text(event));
            } else if (Constants.VastXMLElements.Action.contains(name)) {
                listFor(adObj.getAction(), name).add(text(event));
            }
        }
        for (Element click : descendants(body, Constants.VastXMLElements.CLICK_TRACKING.getCode())) {
            adObj.getClickTracking().add(text(click));
        }
        return adObj;
    }

    /** "HH:MM:SS" or "HH:MM:SS.mmm" in milliseconds; 0 when it can't be read. */
    static long parseDuration(String duration) {
        try {
            String[] parts = duration.trim().split(":");
            // E.g. "00:01:30.500" gives 0 + 60 + 30.5 = 90.5 s, returned as 90500; fewer than
            // three parts or a non-number throws and yields 0.
            double seconds = Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60
                    + Double.parseDouble(parts[2]);
            // The cast drops any fraction of a millisecond.
            return (long) (seconds * 1000);
        } catch (Exception e) {
            return 0L;
        }
    }

    private static LinkedList<String> listFor(HashMap<String, LinkedList<String>> map, String key) {
        // Creates and stores the list on first use, so later adds for the same key land in the
        // same list.
        LinkedList<String> list = map.get(key);
        if (list == null) {
            list = new LinkedList<>();
            map.put(key, list);
        }
        return list;
    }

    private static void addAll(List<String> list, JSONArray urls) {
        // A missing JSON array adds nothing.
        if (urls == null) {
            return;
        }
        for (int i = 0; i < urls.length(); i++) {
            list.add(urls.optString(i));
        }
    }

    private static String text(Element element) {
        // Strips whitespace around the text, such as line breaks around a URL in CDATA.
        return element.getTextContent().trim();
    }

    // VAST writes "InLine"; the SDK's element names are matched without regard to case.
    private static boolean named(Node node, String name) {
        return node instanceof Element && ((Element) node).getTagName().equalsIgnoreCase(name);
    }

    private static List<Element> children(Element parent, String name) {
        // Direct children only, in document order; text and comment nodes fail named and are
        // skipped.
        List<Element> found = new LinkedList<>();
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            if (named(nodes.item(i), name)) {
                found.add((Element) nodes.item(i));
            }
        }
        return found;
    }

    private static Element child(Element parent, String name) {
        List<Element> found = children(parent, name);
        // The first match, or null when there is none.
        return found.isEmpty() ? null : found.get(0);
    }

    private static List<Element> descendants(Element parent, String name) {
        List<Element> found = new LinkedList<>();
        // getElementsByTagName("*") lists every element below parent at any depth in document
        // order, so nested matches such as Tracking inside Creatives are found; parent itself is
        // not included.
        NodeList nodes = parent.getElementsByTagName("*");
        for (int i = 0; i < nodes.getLength(); i++) {
            if (named(nodes.item(i), name)) {
                found.add((Element) nodes.item(i));
            }
        }
        return found;
    }

    private static Element descendant(Element parent, String name) {
        List<Element> found = descendants(parent, name);
        // The first match in document order, or null.
        return found.isEmpty() ? null : found.get(0);
    }
}
