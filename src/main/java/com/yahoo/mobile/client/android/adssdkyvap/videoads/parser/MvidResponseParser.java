/*
 * Reads a JSON ad response into static fields of MvidParserObject and returns true only when the
 * content data and one of two ad formats are read. parseAdObject picks the video entry: the first
 * element of videos.result, or the root itself. It copies content fields through
 * readContentRelatedData, then tries the IB form, a VMAP string handed to RefreshVmapParser. If
 * that form is absent it tries the YQL form, reading allocation, ad list and rule group in that
 * order. Each step writes to MvidParserObject as it goes, so a later failure leaves the fields
 * already written in place.
 */
package com.yahoo.mobile.client.android.adssdkyvap.videoads.parser;

import static com.yahoo.mobile.client.android.adssdkyvap.videoads.resources.Constants.LogSensitivity.YAHOO_SENSITIVE;

import com.yahoo.mobile.client.android.adssdkyvap.videoads.resources.Constants.AdKeys;
import com.yahoo.mobile.client.android.adssdkyvap.videoads.sdk.MvidParserObject;
import com.yahoo.mobile.client.android.adssdkyvap.videoads.utils.YLog;

import java.io.StringReader;
import java.util.Map.Entry;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Holds no parse state of its own: every result goes to static members of MvidParserObject, so
 * successive parses, even from separate instances, write into the same store.
 */
public class MvidResponseParser {

    /**
     * Common log tag; each method adds its own local PROXIMITY_TAG prefix to the message.
     */
    private static final String TAG = "videoadsdk_";

    /**
     * Returns false for null or empty input before anything is stored. Any JSONException raised by
     * a required key that is missing is caught here and also becomes false.
     */
    public Boolean parseAdObject(String adObject) {
        String PROXIMITY_TAG = "MvidResponseParser:parseAdObject: ";
        YLog.i(TAG, PROXIMITY_TAG + " " + adObject, YAHOO_SENSITIVE);

        if (adObject == null || adObject.length() == 0) {
            YLog.i(TAG, PROXIMITY_TAG + "mvidResponse is empty", YAHOO_SENSITIVE);
            return false;
        }

        JSONObject result = null;
        try {
            JSONObject rootElement = new JSONObject(adObject);
            // With a "videos" key the entry is the first element of videos.result. Without it the
            // root object is itself treated as the video entry.
            result = rootElement.has("videos") ? extractDataForVideo(rootElement) : rootElement;

            if (result == null) {
                YLog.i(TAG, PROXIMITY_TAG + "result JsonArray get(0) element is null", YAHOO_SENSITIVE);
                return false;
            }

            // Look for content related info and update appropriate data structures.
            // If null bail out since content related data is vital to populate ads
            if (!readContentRelatedData(result)) {
                YLog.i(TAG, PROXIMITY_TAG + "content info extraction has error", YAHOO_SENSITIVE);
                return false;
            }

            // Check if we need to parse YQL response object, or IB response object

            // IB Response
            if (parseIBResponse(result)) {
                return true;
            }

            // YQL Response
            if (parseYQLResponse(result)) {
                return true;
            }

        } catch (JSONException e) {
            return false;
        }
        return false;
    }

    /**
     * Succeeds only when "adResponse" is present, "id" is present and the embedded VMAP text
     * parses. A missing "id" surfaces as a JSONException to the caller, not as false.
     */
    private boolean parseIBResponse(JSONObject vidObject) throws JSONException {

        if (!vidObject.has("adResponse")) {
            YLog.i(TAG, "MvidResponseParser::parseAdObject : No adresponse exists", YAHOO_SENSITIVE);
            return false;
        }

        String adResponse = vidObject.getString("adResponse");
        // The top-level "id" is the screen id under which the parsed VMAP data is stored.
        String screenId = vidObject.getString("id");

        if (!parseVmapAdResponse(screenId, adResponse)) {
            YLog.i(TAG, "MvidResponseParser: failed to parse vmap adresponse", YAHOO_SENSITIVE);
            return false;
        }

        return true;

    }

    /**
     * Storing happens only after RefreshVmapParser has parsed the string, so a failed VMAP parse
     * stores nothing for this screen id.
     */
    private boolean parseVmapAdResponse(String screenId, String adResponse) {
        String PROXIMITY_TAG = "MvidResponseParser: ";
        RefreshVmapParser vmapParser = new RefreshVmapParser();

        if (!vmapParser.parseAdObject(adResponse)) {
            YLog.i(TAG, PROXIMITY_TAG + "failed to parse vmap object", YAHOO_SENSITIVE);
            return false;
        }
        vmapParser.storeResponseToMidParserObject(screenId);
        return true;
    }

    /**
     * Parse the YQL response object
     */
    private boolean parseYQLResponse(JSONObject resultObject) throws JSONException {
        // Only "adData" is checked with has(); the nested getJSONObject and getJSONArray calls
        // throw JSONException when their key is absent, and that exception ends parseAdObject with
        // false.
        String PROXIMITY_TAG = "MvidResponseParser:parseAdObject: ";
        // Look for adData, if null, bail out
        JSONObject adDataElement = resultObject.has("adData") ? resultObject.getJSONObject("adData") : null;
        if (adDataElement == null) {
            YLog.i(TAG, PROXIMITY_TAG + "adData JsonElement is null", YAHOO_SENSITIVE);
            return false;
        }

        JSONObject adDataResultElement = adDataElement.getJSONObject("result");
        if (adDataResultElement == null) {
            YLog.i(TAG, PROXIMITY_TAG + "adData: result JsonElement is null", YAHOO_SENSITIVE);
            return false;
        }

        // Look for allocation object
        JSONObject adDataAllocObj = adDataResultElement.getJSONObject("allocation");
        if (!readAllocationJsonObject(adDataAllocObj)) {
            YLog.i(TAG, PROXIMITY_TAG + "allocation:JsonElement parsing error", YAHOO_SENSITIVE);
            return false;
        }

        // Look for adList object
        JSONArray adlistArray = adDataResultElement.getJSONArray("adList");
        if (adlistArray == null) {
            YLog.i(TAG, PROXIMITY_TAG + "adList:JsonArray is null", YAHOO_SENSITIVE);
            return false;
        }

        // Only the first ad list entry is used; an empty adList array makes getJSONObject(0)
        // throw.
        JSONObject adListObj = adlistArray.getJSONObject(0);
        if (adListObj == null) {
            YLog.i(TAG, PROXIMITY_TAG + "adList:JsonArray is null", YAHOO_SENSITIVE);
            return false;
        }

        if (!readAdListJsonObject(adListObj)) {
            YLog.i(TAG, PROXIMITY_TAG + "adList:JsonElement parsing error", YAHOO_SENSITIVE);
            return false;
        }

        // Look for ruleGroup JsonObject
        JSONObject ruleGrpObj = adDataResultElement.getJSONObject("ruleGroup");
        if (ruleGrpObj == null) {
            YLog.i(TAG, PROXIMITY_TAG + "ruleGroup JsonElement is null", YAHOO_SENSITIVE);
            return false;
        }

        // The rule array sits in a second "ruleGroup" key nested inside the outer "ruleGroup"
        // object. Only its first element is read.
        JSONArray ruleGrpElement = ruleGrpObj.getJSONArray("ruleGroup");
        if (ruleGrpElement == null) {
            YLog.i(TAG, PROXIMITY_TAG + "ruleGroup JsonArray is null", YAHOO_SENSITIVE);
            return false;
        }

        JSONObject ruleGrpArrayElement = ruleGrpElement.getJSONObject(0);
        if (!readRuleGroupJsonObject(ruleGrpArrayElement)) {
            YLog.i(TAG, PROXIMITY_TAG + "ruleGroup:ruleGrouop parsing errorl", YAHOO_SENSITIVE);
            return false;
        }

        return true;
    }

    /**
     * Returns the first element of videos.result. An empty result array, or a "videos" value that
     * is not an object, throws JSONException to parseAdObject.
     */
    private JSONObject extractDataForVideo(JSONObject rootElement) throws JSONException {
        String PROXIMITY_TAG = "MvidResponseParser:parseAdObject: ";

        JSONObject videosElement = rootElement.getJSONObject("videos");
        if (videosElement == null) {
            YLog.i(TAG, PROXIMITY_TAG + "videos JsonObject  is null", YAHOO_SENSITIVE);
            return null;
        }

        JSONArray videosArrayElement = videosElement.getJSONArray("result");
        if (videosArrayElement == null) {
            YLog.i(TAG, PROXIMITY_TAG + "result JsonArray is null", YAHOO_SENSITIVE);
            return null;
        }

        return videosArrayElement.getJSONObject(0);
    }

    /**
     * Parses the response for content related data and updates the appropriate structures
     */
    private Boolean readContentRelatedData(JSONObject jsonObject) throws JSONException {
        JSONObject contentData = jsonObject;
        JSONObject nflConfigObject;

        if (contentData.has("category")) {
            // optString returns the value as text, so numeric durations or ids are stored in their
            // string form.
            MvidParserObject.setCategory(contentData.optString("category"));
        }
        if (contentData.has("duration")) {
            MvidParserObject.setDuration(contentData.optString("duration"));
        }
        if (contentData.has("adBreaks")) {
            // The ad breaks value is XML text; updateAdBreak swallows its own parse errors, so bad
            // XML here never makes this method return false.
            updateAdBreak(contentData.optString("adBreaks"));
        }
        if (contentData.has("id")) {
            MvidParserObject.setUuid(contentData.optString("id"));
        }
        // Get ad targetting data
        if (contentData.has("ad_targeting")) {
            // A JSON null read through getString comes back as the text "null", which is why the
            // check compares against that string.
            String tmpData = contentData.getString("ad_targeting");
            if (tmpData == null || "null".equals(tmpData)) {
                YLog.i(TAG, "MvidResponseParser:readContentRelatedData: adtargettingValue JsonElement is null",
                        YAHOO_SENSITIVE);
                return false;
            }

            // Keeps only the text between value=" and the first "/>. For <meta value="abc"/>,
            // start points at value=", start + 7 skips those seven characters, and the substring
            // ends at "/> to give abc. If either marker is missing, or "/> occurs before the
            // value, the targeting is stored as an empty string.
            int start = tmpData.indexOf("value=\"");
            int end = tmpData.indexOf("\"/>");
            if (start >= 0 && end >= start + 7) {
                // Take the text between value=" and "/>
                tmpData = tmpData.substring(start + 7, end);
            } else {
                tmpData = "";
            }
            MvidParserObject.adTargetting = tmpData;
        }
        if (contentData.has("nflAdData")) {
            nflConfigObject = contentData.getJSONObject("nflAdData");
            if (nflConfigObject == null) {
                YLog.i(TAG, "MvidResponseParser:parseAdObject: nflAdData JsonElement is null", YAHOO_SENSITIVE);
                return false;
            }
            // optString yields an empty string for an absent key, so each of the three NFL fields
            // is stored under its own name even when the response omits it.
            if (nflConfigObject.optString("contentProvider") != null) {
                MvidParserObject.addNflData("contentProvider", nflConfigObject.optString("contentProvider"));
            }
            if (nflConfigObject.optString("origin") != null) {
                MvidParserObject.addNflData("origin", nflConfigObject.optString("origin"));
            }
            if (nflConfigObject.optString("channel") != null) {
                MvidParserObject.addNflData("channel", nflConfigObject.optString("channel"));
            }
        }

        return true;
    }

    /**
     * Parses Rule Group object, part of the YQL response object, and updates the appropriate structures
     */
    private Boolean readRuleGroupJsonObject(JSONObject jsonObject) {
        String PROXIMITY_TAG = "MvidResponseParser:readRuleGroupJsonObject: ";
        try {
            JSONObject ruleGrp = jsonObject;
            if (ruleGrp != null && ruleGrp.has("actionRule2")) {

                try {
                    JSONArray ruleGroupData = ruleGrp.getJSONArray("actionRule2");
                    for (int index = 0; index < ruleGroupData.length(); index++) {
                        JSONObject ruleGroup = (JSONObject) ruleGroupData.get(index);
                        // Both flags must be present. The comparison with "true" is exact and
                        // case-sensitive, so "True" counts as not enabled.
                        if (ruleGroup != null && ruleGroup.has("@lengthEnabled") && ruleGroup.has("@minDurEnabled")) {
                            String ruleKey;
                            // Length wins over minimum duration, and interval is the fallback.
                            // With @lengthEnabled "false", @minDurEnabled "true" and @minDuration
                            // "15", the stored rule is @minDuration = 15.
                            if ("true".equals(ruleGroup.getString("@lengthEnabled"))) {
                                ruleKey = "@length";
                            } else if ("true".equals(ruleGroup.getString("@minDurEnabled"))) {
                                ruleKey = "@minDuration";
                            } else {
                                ruleKey = "@interval";
                            }
                            // All three value keys must exist even though only the chosen one is
                            // stored.
                            if (ruleGroup.has("@length") && ruleGroup.has("@minDuration") && ruleGroup.has("@interval")) {
                                String ruleValue = ruleGroup.getString(ruleKey);
                                if (ruleValue == null || "null".equals(ruleValue)) {
                                    YLog.i(TAG, PROXIMITY_TAG + "ruleValue JsonElement is null", YAHOO_SENSITIVE);
                                    return false;
                                }
                                MvidParserObject.addAdEvaluatedRule(ruleKey, ruleValue);
                            } else {
                                YLog.i(TAG, PROXIMITY_TAG + "length/minDuration/interval JsonElement is null", YAHOO_SENSITIVE);
                                return false;
                            }
                        } else {
                            YLog.i(TAG, PROXIMITY_TAG + "actionRule2/lengthEnabled/minDurEnabled JsonElement is null", YAHOO_SENSITIVE);
                            return false;
                        }
                    }
                } catch (Exception e) {
                    // actionRule2 holds a single object instead of an array
                    JSONObject ruleGroup = ruleGrp.getJSONObject("actionRule2");
                    if (ruleGroup != null && ruleGroup.has("@lengthEnabled") && ruleGroup.has("@minDurEnabled")) {
                        String ruleKey;
                        if ("true".equals(ruleGroup.getString("@lengthEnabled"))) {
                            ruleKey = "@length";
                        } else if ("true".equals(ruleGroup.getString("@minDurEnabled"))) {
                            ruleKey = "@minDuration";
                        } else {
                            ruleKey = "@interval";
                        }
                        // Same selection and checks as the array branch, applied to the single
                        // object.
                        if (ruleGroup.has("@length") && ruleGroup.has("@minDuration") && ruleGroup.has("@interval")) {
                            String ruleValue = ruleGroup.getString(ruleKey);
                            if (ruleValue == null || "null".equals(ruleValue)) {
                                YLog.i(TAG, PROXIMITY_TAG + "ruleValue JsonElement is null", YAHOO_SENSITIVE);
                                return false;
                            }
                            MvidParserObject.addAdEvaluatedRule(ruleKey, ruleValue);
                        } else {
                            YLog.i(TAG, PROXIMITY_TAG + "length/minDuration/interval JsonElement is null", YAHOO_SENSITIVE);
                            return false;
                        }
                    } else {
                        YLog.i(TAG, PROXIMITY_TAG + "actionRule2/lengthEnabled/minDurEnabled JsonElement is null", YAHOO_SENSITIVE);
                        return false;
                    }
                }

            } else {
                YLog.i(TAG, PROXIMITY_TAG + "ruleGroup:ruleGroup JsonElement is null", YAHOO_SENSITIVE);
                return false;
            }

        } catch (JSONException e) {
            return false;
        }

        return true;

    }

    /**
     * Parses Ad List object, part of the YQL response object, and updates the appropriate structures
     */
    private Boolean readAdListJsonObject(JSONObject jsonObject) {
        String PROXIMITY_TAG = "MvidResponseParser:readAdListJsonObject: ";
        try {
            JSONObject adListObject = jsonObject;
            if (adListObject != null && adListObject.has("adXML") && adListObject.has("key")) {
                String adXml = adListObject.getString("adXML");
                YLog.i(TAG, "AD_XML is : " + adXml, YAHOO_SENSITIVE);
                MvidParserObject.setAdXML(adXml);
                JSONObject adKeys = adListObject.getJSONObject("key");
                if (adKeys == null) {
                    YLog.i(TAG, PROXIMITY_TAG + "adList KeyValues is null", YAHOO_SENSITIVE);
                    return false;
                }

                // Only these seven key names are copied, each only when present. Absent names are
                // skipped without error.
                addAdKeys(adKeys, AdKeys.pos.toString());
                addAdKeys(adKeys, AdKeys.spaceId.toString());
                addAdKeys(adKeys, AdKeys.tId.toString());
                addAdKeys(adKeys, AdKeys.clipId.toString());
                addAdKeys(adKeys, AdKeys.network.toString());
                addAdKeys(adKeys, AdKeys.revShare.toString());
                addAdKeys(adKeys, AdKeys.lmsId.toString());
            } else {
                YLog.i(TAG, PROXIMITY_TAG + "adList JsonElement/JsonArray is null", YAHOO_SENSITIVE);
                return false;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Parses the Allocation object, part of the YQL response object, and updates the appropriate structures
     */
    private Boolean readAllocationJsonObject(JSONObject jsonObject) {
        String PROXIMITY_TAG = "MvidResponseParser:readAllocationJsonObject: ";
        if (jsonObject == null) {
            YLog.i(TAG, PROXIMITY_TAG + "allocation JsonElement is null", YAHOO_SENSITIVE);
            return false;
        }

        // Read settings information
        if (!updateSettings(jsonObject)) {
            YLog.i(TAG, PROXIMITY_TAG + "updatingSettings has an error", YAHOO_SENSITIVE);
            return false;
        }

        // Read network module
        if (!updateNetworkModules(jsonObject)) {
            YLog.i(TAG, PROXIMITY_TAG + "updatingNetworkModules has an error", YAHOO_SENSITIVE);
            return false;
        }

        // Determine the ad network whose selector setting is "100"
        String networkValue = null;
        for (Entry<String, String> entry : MvidParserObject.networkModules.entrySet()) {
            if (MvidParserObject.settings != null && MvidParserObject.settings.containsKey("SELECTOR.1.NETWORK." + entry.getKey())) {
                if ("100".equals(MvidParserObject.settings.get("SELECTOR.1.NETWORK." + entry.getKey()))) {
                    YLog.i(TAG, PROXIMITY_TAG + "Current AdNetwork is: " + entry.getValue().toString(), YAHOO_SENSITIVE);
                    networkValue = entry.getValue().toString();
                }
            }
        }

        // Fails when no module has a matching selector setting, even though settings and modules
        // have already been stored.
        if (networkValue == null) {
            YLog.i(TAG, PROXIMITY_TAG + "allocation: could not determine the AdNetwork", YAHOO_SENSITIVE);
            return false;
        }

        MvidParserObject.setAdNetwork(networkValue);

        return true;
    }

    // Update Network Module
    private Boolean updateNetworkModules(JSONObject jsonObject) {
        String PROXIMITY_TAG = "MvidResponseParser:updateNetworkModules: ";
        try {
            if (!jsonObject.has("NetworkModules")) {
                YLog.i(TAG, PROXIMITY_TAG + "allocation: NetworkModules is null", YAHOO_SENSITIVE);
                return false;
            }

            JSONArray networkModules = jsonObject.getJSONArray("NetworkModules");
            if (networkModules == null) {
                return false;
            }

            for (int index = 0; index < networkModules.length(); index++) {
                JSONObject networkModule = networkModules.getJSONObject(index);
                if (networkModule != null && networkModule.has("@id") && networkModule.has("@name")) {

                    if (networkModule.getString("@id") != null && networkModule.getString("@name") != null) {
                        MvidParserObject.addNetworkModules(networkModule.getString("@id"), networkModule.getString("@name"));
                    }
                }
            }
        } catch (JSONException e) {
            // object is not an array:
			/* This will happen if there is only a single element */
            try {
                JSONObject networkModuleDatum = jsonObject.getJSONObject("NetworkModules").getJSONObject("NetworkModule");
                if (networkModuleDatum != null && networkModuleDatum.has("@id") && networkModuleDatum.has("@name")) {
                    if (networkModuleDatum.getString("@id") != null && networkModuleDatum.getString("@name") != null) {
                        MvidParserObject.addNetworkModules(networkModuleDatum.getString("@id"), networkModuleDatum.getString("@name"));
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            } catch (Exception ee) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }

        return true;

    }

    // Update Settings Info
    private Boolean updateSettings(JSONObject jsonObject) {
        String PROXIMITY_TAG = "MvidResponseParser:updateSettings: ";
        try {
            if (!jsonObject.has("Settings")) {
                YLog.i(TAG, PROXIMITY_TAG + "allocation: NetworkModules is null", YAHOO_SENSITIVE);
                return false;
            }
            JSONArray settingsObject = jsonObject.getJSONArray("Settings");
            if (settingsObject == null) {
                return false;
            }
            for (int index = 0; index < settingsObject.length(); index++) {
                JSONObject setting = settingsObject.getJSONObject(index);
                if (setting != null && setting.has("@value") && setting.has("@name")) {
                    if (setting.getString("@value") != null && setting.getString("@name") != null) {
                        MvidParserObject.addSettings(setting.getString("@name"), setting.getString("@value"));
                    }
                }
            }

        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Copies one key's value when present; a read failure is swallowed, so a bad key never fails
     * the ad list.
     */
    private void addAdKeys(JSONObject adKeys, String key) {
        if (adKeys.has(key)) {
            try {
                MvidParserObject.addAdKeys(key, adKeys.getString(key));
                return;
            } catch (JSONException e) {
                e.getMessage();
                return;
            }
        }
    }

    /**
     * Parses the ad break XML and records each break id with its time offset. A failed parse logs
     * and returns with no breaks added.
     */
    private void updateAdBreak(String adbreaks) {
        String PROXIMITY_TAG = "MvidResponseParser:updateAdBreak ";
        Document document = null;
        DocumentBuilder builder;
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            // Asks the parser to reject DOCTYPE declarations. Parsers that do not know this
            // feature throw, and then the setting is skipped.
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e) {
            // Feature not supported by this parser
        }
        factory.setExpandEntityReferences(false);
        try {
            builder = factory.newDocumentBuilder();
            // An empty or malformed string throws here and ends the method after logging.
            document = builder.parse(new InputSource(new StringReader(adbreaks)));
        } catch (Exception e) {
            YLog.e(TAG, PROXIMITY_TAG + "parsing adBreaks had an error", YAHOO_SENSITIVE);
            return;
        }
        // The factory is not namespace-aware, so the match is on the literal tag name, and only
        // elements written with the prefix vmap are found.
        NodeList adBreakNodeList = document.getDocumentElement().getElementsByTagName("vmap:AdBreak");

        if (adBreakNodeList != null) {
            for (int i = 0; i < adBreakNodeList.getLength(); i++) {
                Node node = adBreakNodeList.item(i);
                if (node instanceof Element) {
                    Element adBreakElement = (Element) node;
                    // breakId must be an integer. A break with a missing or non-numeric value is
                    // skipped.
                    int breakId;
                    try {
                        breakId = Integer.parseInt(adBreakElement.getAttribute("breakId"));
                    } catch (NumberFormatException e) {
                        continue;
                    }
                    // getAttribute returns an empty string for a missing attribute, so a break
                    // without timeOffset is still stored, with an empty offset. For breakId="2"
                    // timeOffset="start", the stored entry is 2 → "start".
                    String timeOffset = adBreakElement.getAttribute("timeOffset");
                    MvidParserObject.addAdBreaks(breakId, timeOffset);
                }
            }
        }
    }
}
