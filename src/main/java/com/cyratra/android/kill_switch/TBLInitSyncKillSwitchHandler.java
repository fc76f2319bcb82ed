package com.cyratra.android.kill_switch;

import com.cyratra.android.utils.TBLLogger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Checks InitSync kill switch state using a cached configuration.
 */
public class TBLInitSyncKillSwitchHandler {

    /**
     * Logged configuration is evaluated once at construction; a later change to the cached JSON is
     * not seen because the parsed configuration is held, not the map.
     */
    private static final String TAG = TBLInitSyncKillSwitchHandler.class.getSimpleName();
    private static final String VERSION_KEY = "version";
    private static final String STATUS_KEY = "status";

    private final String mSdkVersion;
    private TBLKillSwitchConfiguration mConfiguration;

    /**
     * @param sdkVersion the current SDK version
     * @param responseMap the cached configuration, or null if no cache exists
     */
    public TBLInitSyncKillSwitchHandler(String sdkVersion, JSONObject responseMap) {
        mSdkVersion = sdkVersion;
        if (responseMap != null) {
            mConfiguration = TBLKillSwitchParser.parse(responseMap, TBLKillSwitchFeature.InitSync);
            TBLLogger.d(TAG, "Init sync kill switch configuration updated, isOn: " + isKillSwitchOn());
        } else {
            TBLLogger.d(TAG, "No cached config available, kill switch defaults to off");
        }
    }

    /**
     * @return true if the InitSync kill switch is On, either for all versions or for the current SDK version
     */
    public boolean isKillSwitchOn() {
        // A null configuration means no cache, a missing "initSync" or "ks" entry, or a parse
        // failure; all of these read as off.
        if (mConfiguration == null) {
            return false;
        }

        // A global On wins over any per-version entry, so a version entry with status Off cannot
        // re-enable the feature.
        if (mConfiguration.getAllStatus() == TBLKillSwitchStatus.On) {
            return true;
        }

        JSONArray specificVersions = mConfiguration.getSpecificVersions();
        if (specificVersions != null) {
            for (int i = 0; i < specificVersions.length(); i++) {
                // A bad entry only skips itself; later entries are still checked, so one malformed
                // object cannot hide a matching On entry after it.
                try {
                    JSONObject entry = specificVersions.getJSONObject(i);
                    String entryVersion = entry.getString(VERSION_KEY);
                    TBLKillSwitchStatus entryStatus = TBLKillSwitchStatus.fromInt(entry.getInt(STATUS_KEY));
                    // Version match is exact string equality, so "1.0" and "1.0.0" are different
                    // versions; an unknown status code yields null from fromInt and never matches
                    // On.
                    if (entryVersion.equals(mSdkVersion) && entryStatus == TBLKillSwitchStatus.On) {
                        return true;
                    }
                } catch (Exception e) {
                    TBLLogger.e(TAG, "Error parsing specific version entry at index " + i + ": " + e.getMessage());
                }
            }
        }

        return false;
    }
}
