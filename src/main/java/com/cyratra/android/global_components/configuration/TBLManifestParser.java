/*
 * Builds the SDK's TBLManifestConfig once, at construction, from either a SharedPreferences
 * override or the app manifest's meta-data. It then applies the resulting log level to TBLLogger
 * and logs every attribute. The override wins only when its enabled flag is true; otherwise the
 * manifest is read through PackageManager. Both paths default the wait-for-config flag to whether
 * a publisher id is present, and both default the log level to Log.ERROR. They differ on bad log
 * levels: the override path falls back to ERROR with a warning, while the manifest path throws.
 * The getters only read the config stored by the constructor.
 */
package com.cyratra.android.global_components.configuration;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.cyratra.android.utils.TBLLogger;

/**
 * Parses Taboola SDK meta-data from AndroidManifest.xml.
 *
 * @see TBLManifestConfig
 */
public class TBLManifestParser {

    /**
     * When this boolean in the override preferences file is true, the override keys replace the
     * manifest values entirely, and any missing override key uses its default rather than the
     * manifest's value.
     */
    public static final String MANIFEST_META_DATA_OVERRIDE_ENABLED_KEY = "manifest_meta_data_override_enabled";

    private static final String MANIFEST_KEY_PUBLISHER_ID = "com.cyratra.sdk.PUBLISHER_ID";
    private static final String MANIFEST_KEY_WAIT_FOR_CONFIG = "com.cyratra.sdk.PUBLISHER_WAIT_FOR_CONFIG";
    private static final String MANIFEST_KEY_LOG_LEVEL = "com.cyratra.sdk.LOG_LEVEL";

    // SharedPreferences override keys
    public static final String OVERRIDE_PREF_NAME_KEY = "taboola_manifest_override";
    public static final String OVERRIDE_PUBLISHER_ID_KEY = "override_publisher_id";
    public static final String OVERRIDE_WAIT_FOR_CONFIG_KEY = "override_wait_for_config";
    public static final String OVERRIDE_LOG_LEVEL_KEY = "override_log_level";

    private static final String TAG = TBLManifestParser.class.getSimpleName();
    private final TBLManifestConfig mConfig;

    /**
     * Creates a parser and immediately reads/parses the manifest meta-data.
     *
     * @param context Application context
     * @throws IllegalArgumentException if LOG_LEVEL is specified as non-integer or out of range (2-6)
     */
    public TBLManifestParser(Context context) {
        // The override is checked first, so an enabled override skips manifest parsing and any
        // exception it would throw.
        TBLManifestConfig overrideConfig = getOverrideConfig(context);
        if (overrideConfig != null) {
            mConfig = overrideConfig;
            TBLLogger.d(TAG, "Using manifest override config from SharedPreferences");
        } else {
            mConfig = parseManifestConfig(context);
        }
        TBLLogger.setLogLevel(mConfig.getLogLevel());
        mConfig.log(TAG);
    }

    private Bundle getManifestMetaData(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(),
                    PackageManager.GET_META_DATA);
            return appInfo.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            TBLLogger.e(TAG, "Failed to read meta-data from manifest", e);
            // Returning null makes the caller fall back to defaults: an empty publisher id, a wait
            // flag of false, and Log.ERROR.
            return null;
        }
    }

    private TBLManifestConfig getOverrideConfig(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(OVERRIDE_PREF_NAME_KEY, Context.MODE_PRIVATE);
        if (!sharedPreferences.getBoolean(MANIFEST_META_DATA_OVERRIDE_ENABLED_KEY, false)) {
            return null;
        }

        String publisherId = sharedPreferences.getString(OVERRIDE_PUBLISHER_ID_KEY, "");
        // With no stored publisher id, the wait flag defaults to false; an override that sets only
        // a publisher id therefore waits for config.
        boolean defaultWaitForConfig = !publisherId.isEmpty();
        boolean waitForConfig = sharedPreferences.getBoolean(OVERRIDE_WAIT_FOR_CONFIG_KEY, defaultWaitForConfig);
        int overrideLogLevel = sharedPreferences.getInt(OVERRIDE_LOG_LEVEL_KEY, Log.ERROR);

        int logLevel;
        // The range 2 to 6 matches android.util.Log VERBOSE through ERROR, so a stored 7 (ASSERT)
        // is replaced by 6.
        if (overrideLogLevel >= 2 && overrideLogLevel <= 6) {
            logLevel = overrideLogLevel;
        } else {
            TBLLogger.w(TAG, "Override log level " + overrideLogLevel + " out of range, using ERROR");
            logLevel = Log.ERROR;
        }

        return new TBLManifestConfig(publisherId, waitForConfig, logLevel);
    }

    /**
     * Parses and validates log level from manifest. Throws on invalid values.
     */
    private int parseLogLevel(Bundle metaData) {
        if (metaData == null || !metaData.containsKey(MANIFEST_KEY_LOG_LEVEL)) {
            return Log.ERROR;
        }

        Object rawValue = metaData.get(MANIFEST_KEY_LOG_LEVEL);
        // A value the manifest stores as a non-integer, such as a string or a float, fails this
        // check and throws.
        if (!(rawValue instanceof Integer)) {
            throw new IllegalArgumentException("Invalid value for " + MANIFEST_KEY_LOG_LEVEL + ": expected an integer but got '" + rawValue + "'. Please ensure the log level is specified as an integer value between 2-6");
        }

        int value = (int) rawValue;
        if (value < 2 || value > 6) {
            throw new IllegalArgumentException("Invalid value for " + MANIFEST_KEY_LOG_LEVEL + ": " + value + " is out of range. Please specify a value between 2-6");
        }

        return value;
    }

    private TBLManifestConfig parseManifestConfig(Context context) {
        Bundle metaData = getManifestMetaData(context);

        String publisherId = metaData != null
                ? metaData.getString(MANIFEST_KEY_PUBLISHER_ID, "")
                : "";

        // A missing wait key means wait whenever a publisher id exists; for example, an id that is
        // set with the key absent gives true.
        boolean defaultShouldWaitForConfig = !publisherId.isEmpty();

        // Determine if we should wait for config, using the default if key is missing
        boolean shouldWaitForConfig = metaData != null
                ? metaData.getBoolean(MANIFEST_KEY_WAIT_FOR_CONFIG, defaultShouldWaitForConfig)
                : defaultShouldWaitForConfig;

        // Unlike the override path, an invalid level here throws out of the constructor.
        int logLevel = parseLogLevel(metaData);

        return new TBLManifestConfig(publisherId, shouldWaitForConfig, logLevel);
    }

    /**
     * Returns the parsed Taboola publisher ID.
     *
     * @return publisher identifier, or an empty string if not set
     */
    public String getPublisherId() {
        return mConfig.getPublisherId();
    }

    /**
     * Returns whether SDK should apply waiting logic for configuration.
     *
     * @return true if a publisher id is set and the config asks to wait for config
     */
    public boolean getShouldApplyWaitingLogic() {
        return mConfig.getShouldApplyWaitingLogic();
    }
}
