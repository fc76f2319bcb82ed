package com.yahoo.android.yconfig;

import android.content.Context;

import com.yahoo.android.yconfig.internal.ConfigManagerImpl;

import java.util.HashMap;

/**
 * Main entry point for loading and managing Config.
 */
public abstract class YConfig {

    public static final String USE_ONLY_ORIGINAL_CONFIG = "useOnlyOriginalConfig";
    public static final String KEY_DELAY_WINDOW = "delayWindow";
    public static final String KEY_THROTTLE_NETWORK_REQUEST = "throttleNetworkRequest";

    public static YConfig getInstance(Context context,
                                      int domainsBitMask, int sectionsBitMask) {
        return ConfigManagerImpl.getInstance(context)
                .registerSdkIntoYconfig(domainsBitMask, sectionsBitMask);
    }

    public static YConfig getInstance(Context context,
                                         String domainsBitMask, String sectionsBitMask) {
        return ConfigManagerImpl.getInstance(context)
                .registerSdkIntoYconfig(domainsBitMask, sectionsBitMask);
    }



    public abstract YConfig registerSdkIntoYconfig(int domainsBitMask, int sectionsBitMask);
    public abstract YConfig registerSdkIntoYconfig(String domainsBitMask, String sectionsBitMask);

    public abstract void setup();

    /**
     * Forces to fetch remote Config and fire the callback to notify caller.
     */
    public abstract void forceRefresh(RefreshCallback callback);

    /**
     * Sets the minimum fetch interval.
     */
    public abstract void setMinimumFetchInterval(long interval);

    /**
     * Registers the ConfigListener.
     */
    public abstract void registerListener(final ConfigListener listener);

    /**
     * Gets the App config section.
     */
    public abstract ConfigSection getAppConfig();

    public abstract boolean isSetupFinished();

    /**
     * Tells the config that a screen of the app has started; the first one of a visit to the
     * foreground sets it up again, which fetches the config.
     */
    public abstract void onActivityStart();

    /** Tells the config that a screen of the app has stopped. */
    public abstract void onActivityStop();

    public abstract ConfigSection getDomainConfig(String domain,
                                                  Config.CachePolicy policy);

    public abstract ConfigSection getDomainConfig(String domain);

    /**
     * Indicate whether the experiment is enabled.
     *
     * @param enable turn on/off experimentation.
     */
    public abstract void setExperimentationEnabled(boolean enable);

    /**
     * Retrieve the bucket info for GA tracking.
     *
     * @return Buckets found in the most recently fetched config.
     */
    public abstract HashMap getLatestYBucketGaLog();

    /**
     * Retrieve the bucket info for GA tracking.
     *
     * @return Buckets found in the currently active config.
     */
    public abstract HashMap getCachedYBucketGaLog();
}
