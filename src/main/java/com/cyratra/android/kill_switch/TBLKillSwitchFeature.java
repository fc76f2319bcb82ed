package com.cyratra.android.kill_switch;

/**
 * Defines features that support kill-switch configuration.
 */
enum TBLKillSwitchFeature {

    /**
     * The config key must match the top-level JSON key exactly, for example "initSync".
     */
    InitSync("initSync");

    private final String mConfigKey;

    TBLKillSwitchFeature(String configKey) {
        mConfigKey = configKey;
    }

    /**
     * @return the JSON key used to locate this feature's configuration in the backend response
     */
    public String getConfigKey() {
        return mConfigKey;
    }
}
