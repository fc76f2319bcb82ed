package com.yahoo.mobile.client.android.adssdkyvap.videoads.parser;

import com.yahoo.mobile.client.android.adssdkyvap.videoads.resources.Constants;
import com.yahoo.mobile.client.android.adssdkyvap.videoads.utils.YLog;

import j.k.i.n;
import j.k.i.q;
import j.k.i.t;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns the JSON ad response into a map of ad breaks keyed by break id. Every parse step returns
 * quietly on a missing or wrongly typed node, so a bad response yields fewer breaks rather than an
 * error.
 */
public class VRMResponseParser {
    public static Map<String, String> typeMap = new HashMap<String, String>();

    static {
        // Only slot types listed here are kept; any other slot type is skipped in parseSlot. The
        // key match is case sensitive.
        typeMap.put("PREROLL", "preroll");
        typeMap.put("MIDROLL", "midroll");
    }

    /**
     * Never returns null: a null response, a status other than OK, or any exception thrown while
     * parsing all give back the map as filled so far, which may be empty.
     */
    public static Map<String, AdBreak> parseAdObject(t prsResponse) {
        final Map<String, AdBreak> adBreaks = new HashMap<String, AdBreak>();

        if (prsResponse == null) {
            YLog.i(Constants.Util.LOG_TAG,
                    "VRMResponseParser:parseAdObject: VRM response is null",
                    Constants.LogSensitivity.YAHOO_SENSITIVE);
            return adBreaks;
        }

        try {
            q prsRespStatus = prsResponse.a("status");
            if (null != prsRespStatus && prsRespStatus instanceof t) {
                q prsRespStatusCode = prsRespStatus.c().a("code");
                // The status code is compared without regard to case, so "ok" is accepted as well.
                if (null != prsRespStatusCode &&
                        "OK".equalsIgnoreCase(prsRespStatusCode.e())) {
                    q prsRespSchema = prsResponse.a("schema");
                    parseSchema(prsRespSchema, adBreaks);
                } else {
                    YLog.i(Constants.Util.LOG_TAG, "VRMResponseParser:parseAdObject: status code missing in vrm response",
                            Constants.LogSensitivity.YAHOO_SENSITIVE);
                    return adBreaks;
                }
            } else {
                YLog.i(Constants.Util.LOG_TAG, "VRMResponseParser:parseAdObject: no status object in vrm response",
                        Constants.LogSensitivity.YAHOO_SENSITIVE);
            }
        } catch (Exception e) {
            YLog.i(Constants.Util.LOG_TAG, "VRMResponseParser:parseAdObject: got exception " + e.getMessage(),
                    Constants.LogSensitivity.YAHOO_SENSITIVE);
        }

        return adBreaks;
    }

    public static void parseAeg(q prsRespAeg, AdBreak adBreak) {
        if (null == prsRespAeg || !(prsRespAeg instanceof t)) {
            return;
        }
        t prsAegObj = prsRespAeg.c();

        AdSource adSource = new AdSource();

        // Populate all elements of adsource including VMAP specified
        q prsNetwork = prsAegObj.a("vendorName");
        String network = (prsNetwork != null) ? prsNetwork.e() : "";
        adSource.setNetwork(network);

        q prsIbn = prsAegObj.a("name");
        String ibn = (prsIbn != null) ? prsIbn.e() : "";
        adSource.setIbn(ibn);

        // Each ad source takes the break's current sequence and then advances it, so sources are
        // numbered in the order they appear across all aeg groups of a slot.
        adSource.setSequence(adBreak.getSequence());
        adBreak.incrSequence();

        q prsVendorId = prsAegObj.a("pblobId");
        adSource.setVastPbbId(prsVendorId != null ? prsVendorId.e() : null);
        // All three pblob ids share the single "pblobId" value, which may be null.
        adSource.setAdTagPbbId(adSource.getVastPbbId());
        adSource.setGeminiPbbId(adSource.getVastPbbId());
        // Defaults to client side; it switches to server side below only when inline vastXml is
        // present.
        adSource.setMediation(Constants.MediationType.CLIENT_SIDE);

        q prsUrl = prsAegObj.a("url");
        String vastTagUrl = prsUrl != null ? prsUrl.e() : null;
        if (vastTagUrl != null) {
            // if the URL has space characters, replace it with %20
            vastTagUrl = vastTagUrl.replaceAll(" ", "%20");
            adSource.setAdTagUri(vastTagUrl);
        }

        q prsVmapVastXml = prsAegObj.a("vastXml");
        q prsAdEngineType = prsAegObj.a("adEngineType");
        String vmapVastXml = prsVmapVastXml != null ? prsVmapVastXml.e() : null;
        String adEngineType = prsAdEngineType != null ? prsAdEngineType.e() : null;

        // An empty vastXml string counts as absent and leaves the source client side.
        if (vmapVastXml != null && !vmapVastXml.isEmpty()) {
            adSource.setMediation(Constants.MediationType.SERVER_SIDE);
            // A null adEngineType is not GEMINI, so the inline payload is stored as VMAP/VAST.
            if (Constants.AdEngineType.GEMINI.equalsIgnoreCase(adEngineType)) {
                adSource.setGeminiJSON(vmapVastXml);
            } else {
                adSource.setVmapVast(vmapVastXml);
            }
        }
        adBreak.addAdSource(adSource);
    }

    /**
     * Expects an array of arrays: each inner array holds aeg objects and is passed on to
     * parseAegs.
     */
    public static void parseAegArrays(q prsRespAeg, AdBreak adBreak) {
        if (null == prsRespAeg || !(prsRespAeg instanceof n)) {
            return;
        }
        n prsAegArray = prsRespAeg.b();
        if (prsAegArray.size() <= 0) {
            return;
        }
        for (int idx = 0; idx < prsAegArray.size(); ++idx) {
            q prsRepsObj = prsAegArray.get(idx);
            parseAegs(prsRepsObj, adBreak);
        }
    }

    public static void parseAegs(q prsAegs, AdBreak adBreak) {
        if (null == prsAegs || !(prsAegs instanceof n)) {
            return;
        }
        n prsAegsArray = prsAegs.b();
        if (prsAegsArray.size() <= 0) {
            return;
        }
        for (int idx = 0; idx < prsAegsArray.size(); ++idx) {
            q prsAegObj = prsAegsArray.get(idx);
            parseAeg(prsAegObj, adBreak);
        }
    }

    public static void parsePod(q prsRespPod, Map<String, AdBreak> adBreaks) {
        if (null == prsRespPod || !(prsRespPod instanceof t)) {
            return;
        }
        t prsRespPodObj = prsRespPod.c();
        q prsSlots = prsRespPodObj.a("slots");
        parseSlots(prsSlots, adBreaks);
    }

    public static void parsePods(q prsRespPods,
            Map<String, AdBreak> adBreaks) {
        if (null == prsRespPods || !(prsRespPods instanceof n)) {
            return;
        }
        n prsPodsArray = prsRespPods.b();
        if (prsPodsArray.size() <= 0) {
            return;
        }
        for (int idx = 0; idx < prsPodsArray.size(); ++idx) {
            q prsRepsObj = prsPodsArray.get(idx);
            parsePod(prsRepsObj, adBreaks);
        }
    }

    public static void parseSchema(q prsRespSchema,
            Map<String, AdBreak> adBreaks) {
        if (null == prsRespSchema || !(prsRespSchema instanceof t)) {
            return;
        }
        t prsRespSchemaObj = prsRespSchema.c();
        q prsPods = prsRespSchemaObj.a("pods");
        parsePods(prsPods, adBreaks);
    }

    public static void parseSlot(q prsSlot,
            Map<String, AdBreak> adBreaks) {
        if (null == prsSlot || !(prsSlot instanceof t)) {
            return;
        }
        t prsSlotObj = prsSlot.c();
        q adxResult = prsSlotObj.a("adxResult");
        // Only slots whose adxResult is SHOW_ADS, in any case, produce a break.
        if (null == adxResult || !"SHOW_ADS".equalsIgnoreCase(adxResult.e())) {
            return;
        }
        q prsType = prsSlotObj.a("type");
        if (null == prsType || !typeMap.containsKey(prsType.e())) {
            return;
        }
        AdBreak adBreak = new AdBreak(typeMap.get(prsType.e()));
        q prsAegArray = prsSlotObj.a("aeg");
        parseAegArrays(prsAegArray, adBreak);
        // A break with no ad sources is dropped rather than stored empty.
        if (null == adBreak.getAdSourceList()) {
            return;
        }
        if (adBreak.getAdSourceList().isEmpty()) {
            return;
        }

        YLog.i(Constants.Util.LOG_TAG, "VRMResponseParser:parseSlot: got noad response",
                Constants.LogSensitivity.YAHOO_SENSITIVE);
        // Break ids may repeat across slots; a later slot with the same id replaces the earlier
        // break.
        adBreaks.put(adBreak.getBreakId(), adBreak);
    }

    public static void parseSlots(q prsSlots,
            Map<String, AdBreak> adBreaks) {
        if (null == prsSlots || !(prsSlots instanceof n)) {
            return;
        }
        n prsSlotsArray = prsSlots.b();
        if (prsSlotsArray.size() <= 0) {
            return;
        }
        for (int idx = 0; idx < prsSlotsArray.size(); ++idx) {
            q prsRepsObj = prsSlotsArray.get(idx);
            parseSlot(prsRepsObj, adBreaks);
        }
    }
}
