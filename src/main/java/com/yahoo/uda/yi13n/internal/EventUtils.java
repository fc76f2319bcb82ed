/*
 * Builds an event's ParamMap in layers. A later put under the same key replaces the earlier value,
 * so calling addBaseParams, addConfigParams, then addParams lets config override base values and
 * the caller's values override both. ParamMap.put skips null keys and values, so absent fields
 * leave no entry. All three must run before the target's finish(), after which its map is
 * unmodifiable and a put throws.
 */
package com.yahoo.uda.yi13n.internal;

import com.yahoo.uda.yi13n.ParamMap;

import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.json.JSONObject;

/** Fills an event's parameters: base values, then config values, then the caller's. */
public final class EventUtils {
    private EventUtils() {}

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /** Device, site and app values, then the overrides by name, and the app start time. */
    public static void addBaseParams(ParamMap params, DeviceInfo deviceInfo, SiteInfo siteInfo, AppInfo appInfo,
                                     Properties overrides, long appStartTime) {
        if (deviceInfo != null) {
            params.put(deviceInfo.deviceModel, "_dm");
            params.put(deviceInfo.language, "_dl");
            params.put(deviceInfo.screenResolution, "_sr");
            params.put(deviceInfo.carrier, "_dc");
            params.put(deviceInfo.orientation, "_do");
            params.put(deviceInfo.locale, "_lo");
            params.put(deviceInfo.timezoneOffset, "_tzoff");
            params.put(deviceInfo.osVersion, "_osvn");
        }
        if (siteInfo != null) {
            // spaceId is always added, even when it is 0.
            params.put(Long.toString(siteInfo.spaceId), "_appsid");
        }
        if (appInfo != null && appInfo.appData != null) {
            params.put(appInfo.appData.appName, "_an");
            params.put(appInfo.appData.appVersion, "_av");
            params.put(appInfo.appData.bundleId, "_ap");
        }
        if (overrides != null) {
            for (String name : overrides.stringPropertyNames()) {
                // Override names become keys as they are, so an override named "_dm" replaces the
                // device model put above.
                params.put(overrides.getProperty(name), name);
            }
        }
        // A start time of 0 or below adds no "_ast" entry.
        if (appStartTime > 0) {
            params.put(Long.toString(appStartTime), "_ast");
        }
    }

    public static void addConfigParams(ParamMap params, JSONObject config) {
        if (config == null) {
            return;
        }
        Iterator<String> keys = config.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // opt gives the raw JSON value, so nested objects and arrays go in as JSONObject or
            // JSONArray, not strings.
            params.put(config.opt(key), key);
        }
    }

    public static void addParams(ParamMap params, ParamMap from) {
        if (from == null) {
            return;
        }
        for (Map.Entry<String, Object> entry : from.map.entrySet()) {
            params.put(entry.getValue(), entry.getKey());
        }
    }
}
