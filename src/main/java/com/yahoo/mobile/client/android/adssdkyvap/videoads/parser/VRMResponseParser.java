/*
 * Turns a JSON ad-decision response into a map of ad breaks keyed by break id. parseAdObject
 * checks that status.code is "OK", then walks schema, pods, slots, the nested aeg arrays and
 * finally each aeg object. Every level returns silently on a null or wrongly typed element, so
 * malformed parts are skipped rather than reported. A slot becomes an AdBreak only when adxResult
 * is SHOW_ADS, its type is a key in typeMap, and at least one AdSource was built from its aeg
 * entries. Exceptions are caught only in parseAdObject, so a failure midway keeps the breaks
 * already added and drops the rest.
 */
package com.yahoo.mobile.client.android.adssdkyvap.videoads.parser;

import com.yahoo.mobile.client.android.adssdkyvap.videoads.resources.Constants;
import com.yahoo.mobile.client.android.adssdkyvap.videoads.utils.YLog;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public class VRMResponseParser {
    /**
     * Maps the slot "type" value to the position name given to AdBreak. The lookup is exact and
     * case-sensitive, so a slot typed "preroll" is skipped. The map is public and mutable, and
     * adding a key here widens which slot types are accepted.
     */
    public static Map<String, String> typeMap = new HashMap<String, String>();

    static {
        typeMap.put("PREROLL", "preroll");
        typeMap.put("MIDROLL", "midroll");
    }

    /**
     * Never returns null: null input, a missing status object or a code other than "OK" all yield
     * an empty map. The code is compared ignoring case, so {"status":{"code":"ok"}} passes, but
     * with no "schema" the map still comes back empty.
     */
    public static Map<String, AdBreak> parseAdObject(JsonObject prsResponse) {
        final Map<String, AdBreak> adBreaks = new HashMap<String, AdBreak>();

        if (prsResponse == null) {
            YLog.i(Constants.Util.LOG_TAG,
                    "VRMResponseParser:parseAdObject: VRM response is null",
                    Constants.LogSensitivity.YAHOO_SENSITIVE);
            return adBreaks;
        }

        try {
            JsonElement prsRespStatus = prsResponse.get("status");
            if (null != prsRespStatus && prsRespStatus instanceof JsonObject) {
                JsonElement prsRespStatusCode = prsRespStatus.getAsJsonObject().get("code");
                // getAsString on a code that is a JSON object throws, and that exception lands in
                // the catch below instead of this else branch.
                if (null != prsRespStatusCode &&
                        "OK".equalsIgnoreCase(prsRespStatusCode.getAsString())) {
                    JsonElement prsRespSchema = prsResponse.get("schema");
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
            // Reached from any nested getAsString on an unexpected JSON type. Breaks put before
            // the throw stay in the returned map.
            YLog.i(Constants.Util.LOG_TAG, "VRMResponseParser:parseAdObject: got exception " + e.getMessage(),
                    Constants.LogSensitivity.YAHOO_SENSITIVE);
        }

        return adBreaks;
    }

    /**
     * Builds one AdSource from one aeg object. Missing vendorName and name become empty strings,
     * while missing pblobId, url and vastXml stay null.
     */
    public static void parseAeg(JsonElement prsRespAeg, AdBreak adBreak) {
        if (null == prsRespAeg || !(prsRespAeg instanceof JsonObject)) {
            return;
        }
        JsonObject prsAegObj = prsRespAeg.getAsJsonObject();

        AdSource adSource = new AdSource();

        // Populate all elements of adsource including VMAP specified
        JsonElement prsNetwork = prsAegObj.get("vendorName");
        String network = (prsNetwork != null) ? prsNetwork.getAsString() : "";
        adSource.setNetwork(network);

        JsonElement prsIbn = prsAegObj.get("name");
        String ibn = (prsIbn != null) ? prsIbn.getAsString() : "";
        adSource.setIbn(ibn);

        // The source takes the break's current counter and then advances it, so sources in a slot
        // are numbered consecutively in parse order across all of its inner aeg arrays.
        adSource.setSequence(adBreak.getSequence());
        adBreak.incrSequence();

        JsonElement prsVendorId = prsAegObj.get("pblobId");
        // The one pblobId value is copied into all three ids, so they are always equal here.
        adSource.setVastPbbId(prsVendorId != null ? prsVendorId.getAsString() : null);
        adSource.setAdTagPbbId(adSource.getVastPbbId());
        adSource.setGeminiPbbId(adSource.getVastPbbId());
        // Client-side is the default; it switches to server-side below only when vastXml is
        // non-empty.
        adSource.setMediation(Constants.MediationType.CLIENT_SIDE);

        JsonElement prsUrl = prsAegObj.get("url");
        String vastTagUrl = prsUrl != null ? prsUrl.getAsString() : null;
        if (vastTagUrl != null) {
            // if the URL has space characters, replace it with %20
            vastTagUrl = vastTagUrl.replaceAll(" ", "%20");
            adSource.setAdTagUri(vastTagUrl);
        }

        JsonElement prsVmapVastXml = prsAegObj.get("vastXml");
        JsonElement prsAdEngineType = prsAegObj.get("adEngineType");
        String vmapVastXml = prsVmapVastXml != null ? prsVmapVastXml.getAsString() : null;
        String adEngineType = prsAdEngineType != null ? prsAdEngineType.getAsString() : null;

        if (vmapVastXml != null && !vmapVastXml.isEmpty()) {
            adSource.setMediation(Constants.MediationType.SERVER_SIDE);
            // A null adEngineType fails equalsIgnoreCase and takes the VMAP/VAST branch. "gemini"
            // in any case stores the payload as Gemini JSON instead.
            if (Constants.AdEngineType.GEMINI.equalsIgnoreCase(adEngineType)) {
                adSource.setGeminiJSON(vmapVastXml);
            } else {
                adSource.setVmapVast(vmapVastXml);
            }
        }
        adBreak.addAdSource(adSource);
    }

    /**
     * The slot's "aeg" value is an array of arrays. Each inner array goes to parseAegs, and any
     * element that is not an array is skipped there.
     */
    public static void parseAegArrays(JsonElement prsRespAeg, AdBreak adBreak) {
        if (null == prsRespAeg || !(prsRespAeg instanceof JsonArray)) {
            return;
        }
        JsonArray prsAegArray = prsRespAeg.getAsJsonArray();
        if (prsAegArray.size() <= 0) {
            return;
        }
        for (int idx = 0; idx < prsAegArray.size(); ++idx) {
            JsonElement prsRepsObj = prsAegArray.get(idx);
            parseAegs(prsRepsObj, adBreak);
        }
    }

    /**
     * Feeds each element to parseAeg in order. Non-object elements add no source and do not
     * advance the sequence.
     */
    public static void parseAegs(JsonElement prsAegs, AdBreak adBreak) {
        if (null == prsAegs || !(prsAegs instanceof JsonArray)) {
            return;
        }
        JsonArray prsAegsArray = prsAegs.getAsJsonArray();
        if (prsAegsArray.size() <= 0) {
            return;
        }
        for (int idx = 0; idx < prsAegsArray.size(); ++idx) {
            JsonElement prsAegObj = prsAegsArray.get(idx);
            parseAeg(prsAegObj, adBreak);
        }
    }

    /**
     * Only the pod's "slots" array is read; other pod fields are ignored. All slots from all pods
     * write into the same shared map.
     */
    public static void parsePod(JsonElement prsRespPod, Map<String, AdBreak> adBreaks) {
        if (null == prsRespPod || !(prsRespPod instanceof JsonObject)) {
            return;
        }
        JsonObject prsRespPodObj = prsRespPod.getAsJsonObject();
        JsonElement prsSlots = prsRespPodObj.get("slots");
        parseSlots(prsSlots, adBreaks);
    }

    public static void parsePods(JsonElement prsRespPods,
            Map<String, AdBreak> adBreaks) {
        if (null == prsRespPods || !(prsRespPods instanceof JsonArray)) {
            return;
        }
        JsonArray prsPodsArray = prsRespPods.getAsJsonArray();
        if (prsPodsArray.size() <= 0) {
            return;
        }
        for (int idx = 0; idx < prsPodsArray.size(); ++idx) {
            JsonElement prsRepsObj = prsPodsArray.get(idx);
            parsePod(prsRepsObj, adBreaks);
        }
    }

    public static void parseSchema(JsonElement prsRespSchema,
            Map<String, AdBreak> adBreaks) {
        if (null == prsRespSchema || !(prsRespSchema instanceof JsonObject)) {
            return;
        }
        JsonObject prsRespSchemaObj = prsRespSchema.getAsJsonObject();
        JsonElement prsPods = prsRespSchemaObj.get("pods");
        parsePods(prsPods, adBreaks);
    }

    /**
     * getAsString on an adxResult or type that is not a primitive throws. The throw goes up to
     * parseAdObject and abandons every remaining slot.
     */
    public static void parseSlot(JsonElement prsSlot,
            Map<String, AdBreak> adBreaks) {
        if (null == prsSlot || !(prsSlot instanceof JsonObject)) {
            return;
        }
        JsonObject prsSlotObj = prsSlot.getAsJsonObject();
        JsonElement adxResult = prsSlotObj.get("adxResult");
        if (null == adxResult || !"SHOW_ADS".equalsIgnoreCase(adxResult.getAsString())) {
            return;
        }
        JsonElement prsType = prsSlotObj.get("type");
        if (null == prsType || !typeMap.containsKey(prsType.getAsString())) {
            return;
        }
        AdBreak adBreak = new AdBreak(typeMap.get(prsType.getAsString()));
        JsonElement prsAegArray = prsSlotObj.get("aeg");
        parseAegArrays(prsAegArray, adBreak);
        // A break with no parsed sources is dropped, so the map holds only breaks that have
        // something to play.
        if (null == adBreak.getAdSourceList()) {
            return;
        }
        if (adBreak.getAdSourceList().isEmpty()) {
            return;
        }

        YLog.i(Constants.Util.LOG_TAG, "VRMResponseParser:parseSlot: got noad response",
                Constants.LogSensitivity.YAHOO_SENSITIVE);
        // HashMap.put replaces an existing entry, so a later break with an equal id overwrites an
        // earlier one.
        adBreaks.put(adBreak.getBreakId(), adBreak);
    }

    public static void parseSlots(JsonElement prsSlots,
            Map<String, AdBreak> adBreaks) {
        if (null == prsSlots || !(prsSlots instanceof JsonArray)) {
            return;
        }
        JsonArray prsSlotsArray = prsSlots.getAsJsonArray();
        if (prsSlotsArray.size() <= 0) {
            return;
        }
        for (int idx = 0; idx < prsSlotsArray.size(); ++idx) {
            JsonElement prsRepsObj = prsSlotsArray.get(idx);
            parseSlot(prsRepsObj, adBreaks);
        }
    }
}
