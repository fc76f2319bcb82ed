package com.cyratra.android.kill_switch;

import org.json.JSONArray;

/**
 * Represents the parsed kill switch configuration for a feature.
 * Contains the global kill switch value and optional per-version entries.
 */
class TBLKillSwitchConfiguration {

    /**
     * May be null when the "all" field is absent or holds a value other than 0 or 1.
     */
    private final TBLKillSwitchStatus mAllStatus;
    /**
     * Entries are left unparsed here; each {version, status} object is read lazily by the handler,
     * which tolerates malformed entries one by one.
     */
    private final JSONArray mSpecificVersions;

    /**
     * @param allStatus the global kill switch value from the "all" field
     * @param specificVersions optional array of {version, status} objects, may be null
     */
    public TBLKillSwitchConfiguration(TBLKillSwitchStatus allStatus, JSONArray specificVersions) {
        mAllStatus = allStatus;
        mSpecificVersions = specificVersions;
    }

    public TBLKillSwitchStatus getAllStatus() {
        return mAllStatus;
    }

    public JSONArray getSpecificVersions() {
        return mSpecificVersions;
    }
}
