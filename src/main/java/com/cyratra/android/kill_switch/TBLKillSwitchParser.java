package com.cyratra.android.kill_switch;

import com.cyratra.android.utils.TBLLogger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses kill switch configuration from a JSON response.
 */
class TBLKillSwitchParser {

    private static final String TAG = TBLKillSwitchParser.class.getSimpleName();
    private static final String KILL_SWITCH_KEY = "ks";
    private static final String ALL_KEY = "all";
    private static final String SPECIFIC_KEY = "specific";

    private TBLKillSwitchParser() {
        // Prevent instantiation
    }

    /**
     * Parses kill switch configuration for the given feature.
     *
     * @param jsonBase JSON object containing the kill switch configuration
     * @param feature the feature to parse configuration for
     * @return parsed configuration, or null if parsing fails or no configuration is found
     */
    public static TBLKillSwitchConfiguration parse(JSONObject jsonBase, TBLKillSwitchFeature feature) {
        try {
            // Expected shape: {"initSync": {"ks": [{"all": 0}, {"specific": [{"version": "x",
            // "status": 0}]}]}}.
            JSONObject featureObject = jsonBase.optJSONObject(feature.getConfigKey());
            if (featureObject == null) {
                return null;
            }

            JSONArray killSwitchArray = featureObject.optJSONArray(KILL_SWITCH_KEY);
            if (killSwitchArray == null) {
                return null;
            }

            TBLKillSwitchStatus allStatus = null;
            JSONArray specificVersions = null;

            // Later objects overwrite earlier ones, so with two "all" objects the last wins; an
            // object carrying both keys is read only for "all".
            for (int i = 0; i < killSwitchArray.length(); i++) {
                // A non-object element throws, and the catch below discards the whole
                // configuration rather than just that element.
                JSONObject killSwitchObj = killSwitchArray.getJSONObject(i);

                if (killSwitchObj.has(ALL_KEY)) {
                    allStatus = TBLKillSwitchStatus.fromInt(killSwitchObj.getInt(ALL_KEY));
                } else if (killSwitchObj.has(SPECIFIC_KEY)) {
                    specificVersions = killSwitchObj.getJSONArray(SPECIFIC_KEY);
                }
            }

            // Both fields may still be null, for example with an empty "ks" array; the handler
            // then reports off.
            return new TBLKillSwitchConfiguration(allStatus, specificVersions);

        } catch (Exception e) {
            TBLLogger.e(TAG, "Failed to parse kill switch config for " + feature.getConfigKey() + ": " + e.getMessage());
            return null;
        }
    }
}
