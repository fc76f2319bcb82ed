/*
 * Holds process-wide parsed ad configuration in static fields: settings, network modules, ad keys,
 * the evaluated rule, ad break schedules, AdBreak objects by position, and strings such as the ad
 * XML, JSON, network, category, type and content duration. Every member reads or writes this same
 * static state, so the instance setters also replace the maps for every other user. The rule
 * selectors read evaluatedRule, duration and adBreakMap, and request building reads adKeys and the
 * ad network, so these must be filled before those run. resetMvidParserObject empties all of it;
 * only networkModules is a concurrent map.
 */
package com.yahoo.mobile.client.android.adssdkyvap.videoads.sdk;

import com.yahoo.mobile.client.android.adssdkyvap.videoads.parser.AdBreak;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MvidParserObject {
    public static HashMap<String, String> settings = new HashMap<String, String>();
    public static ConcurrentHashMap<String, String> networkModules = new ConcurrentHashMap<>();
    public static String adXML = "";
    private static String adJSON = "";
    public static HashMap<String, String> adKeys = new HashMap<String, String>();
    private static String adNetwork = "";
    /**
     * 0 means unknown, which makes GenericAdRuleSelector skip its minimum-duration rule.
     */
    public static Integer duration = 0;
    public static String adTargetting = "";
    public static HashMap<String, String> evaluatedRule = new HashMap<String, String>();
    public static HashMap<String, String> nflData = new HashMap<String, String>();
    public static String category = "";
    private static String uuid = "";
    public static String adType = "";
    /**
     * Insertion-ordered, so iteration follows the order in which breaks were added.
     */
    public static LinkedHashMap<Integer, String> adBreaks = new LinkedHashMap<>();
    /**
     * AdBreak per position string such as "preroll" or "midroll", looked up by
     * RefreshRuleSelector.
     */
    public static Map<String, AdBreak> adBreakMap = new HashMap<String, AdBreak>();

    /**
     * Clears the maps in place rather than replacing them, so references held elsewhere see the
     * emptied maps; strings go back to empty and duration goes back to 0.
     */
    public static void resetMvidParserObject() {
        settings.clear();
        networkModules.clear();
        adXML = "";
        setAdJSON("");
        adKeys.clear();
        setAdNetwork("");
        duration = 0;
        adTargetting = "";
        evaluatedRule.clear();
        nflData.clear();
        setCategory("");
        setUuid("");
        setAdType("");
        adBreaks.clear();
        adBreakMap.clear();
    }

    public static HashMap<String, String> getSettings() {
        return settings;
    }

    public void setSettings(HashMap<String, String> settings) {
        this.settings = settings;
    }

    /**
     * This and the other add methods recreate their map if an instance setter left it null, then
     * put the pair, overwriting any earlier value for the same key.
     */
    public static void addSettings(String key, String val) {
        if (settings == null) {
            settings = new HashMap<String, String>();
        }
        settings.put(key, val);
    }

    public static ConcurrentHashMap<String, String> getNetworkModules() {
        return networkModules;
    }

    public void setNetworkModules(ConcurrentHashMap<String, String> networkModules) {
        this.networkModules = networkModules;
    }

    public static void addNetworkModules(String key, String val) {
        if (networkModules == null) {
            networkModules = new ConcurrentHashMap<String, String>();
        }
        networkModules.put(key, val);
    }

    public static void setAdXML(String adXML) {
        MvidParserObject.adXML = adXML;
    }

    public static void setAdJSON(String adJSON) {
        MvidParserObject.adJSON = adJSON;
    }

    public static String getAdJSON() {
        return adJSON;
    }

    public void setAdKeys(HashMap<String, String> adKeys) {
        this.adKeys = adKeys;
    }

    public static void addAdKeys(String key, String val) {
        if (adKeys == null) {
            adKeys = new HashMap<String, String>();
        }
        adKeys.put(key, val);
    }

    public static void setAdNetwork(String adNetwork) {
        MvidParserObject.adNetwork = adNetwork;
    }

    public static void addAdEvaluatedRule(String key, String val) {
        if (evaluatedRule == null) {
            evaluatedRule = new HashMap<String, String>();
        }
        evaluatedRule.put(key, val);
    }

    /**
     * Null, empty or non-integer input leaves duration at 0; "45" gives 45 and "45s" gives 0.
     */
    public static void setDuration(String duration) {
        if (duration != null && duration.length() != 0) {
            try {
                MvidParserObject.duration = Integer.parseInt(duration);
            } catch (Exception e) {
                MvidParserObject.duration = 0;
                e.getMessage();
            }
        } else {
            MvidParserObject.duration = 0;
        }
    }

    public static void addNflData(String key, String val) {
        if (nflData == null) {
            nflData = new HashMap<String, String>();
        }
        nflData.put(key, val);
    }

    /**
     * Debug dump of most fields, including the full ad XML and JSON, so the result can be long.
     */
    public static String toS() {
        return "nflData" + nflData + "adTargetting :" + adTargetting+ "duration" + duration  + "evaluatedRule" + evaluatedRule + "adXML : " + adXML + "adJSON : " + adJSON + " networkModules:" + networkModules + "adKeys: " + adKeys + " settings:" + settings + " adNetwork:" + getAdNetwork();
    }

    public static void setCategory(String category) {
        MvidParserObject.category = category;
    }

    public static void setUuid(String uuid) {
        MvidParserObject.uuid = uuid;
    }

    public static String getUuid() {
        return uuid;
    }

    public static String getAdType() {
        return adType;
    }

    public static void setAdType(String adType) {
        MvidParserObject.adType = adType;
    }

    public static LinkedHashMap<Integer, String> getAdBreaks() {
        return adBreaks;
    }

    public static void addAdBreaks(Integer key, String val) {
        if (adBreaks == null) {
            adBreaks = new LinkedHashMap<Integer, String>();
        }
        adBreaks.put(key, val);
    }

    public static String getAdNetwork() {
        return adNetwork;
    }

    /**
     * Returns the empty string rather than null for an absent key.
     */
    public static String getAdDetails(String key) {
        if(adKeys.containsKey(key)) {
            return adKeys.get(key);
        }
        return "";
    }
}
