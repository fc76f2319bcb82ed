package com.cyratra.android.global_components.configuration;

import androidx.annotation.NonNull;

import com.cyratra.android.utils.TBLLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Configuration values parsed from Taboola SDK manifest.
 */
public class TBLManifestConfig {

    private static final String KEY_LOG_LEVEL = "LOG_LEVEL";
    private static final String KEY_SHOULD_WAIT_FOR_CONFIG = "PUBLISHER_WAIT_FOR_CONFIG";
    private static final String KEY_PUBLISHER_ID = "PUBLISHER_ID";
    private static final String KEY_SHOULD_APPLY_WAITING_LOGIC = "shouldApplyWaitingLogic";

    /** Holds a single immutable configuration attribute with its name and value. */
    public static class Attribute<T> {
        final String name;
        final T value;

        public Attribute(String name, T value) {
            this.name = name;
            this.value = value;
        }
    }

    private final Attribute<String> mPublisherId;
    private final Attribute<Boolean> mShouldWaitForConfig;
    private final Attribute<Integer> mLogLevel;
    private final Attribute<Boolean> mShouldApplyWaitingLogic;

    /**
     * Every attribute created through addAttribute lands here in creation order, which is the
     * order log prints them.
     */
    private final List<Attribute<?>> mAttributes = new ArrayList<>();

    /**
     * Wraps the value under the key and records it for logging, so adding a field without this
     * helper leaves it out of the log.
     */
    private <T> Attribute<T> addAttribute(String key, T defaultValue) {
        Attribute<T> attribute = new Attribute<>(key, defaultValue);
        mAttributes.add(attribute);
        return attribute;
    }

    /**
     * Creates configuration with the provided values.
     *
     * @param publisherId         Taboola publisher identifier (empty if not set)
     * @param shouldWaitForConfig config fetch decision
     * @param logLevel            SDK log level
     */
    public TBLManifestConfig(@NonNull String publisherId, boolean shouldWaitForConfig, int logLevel) {
        mPublisherId = addAttribute(KEY_PUBLISHER_ID, publisherId);
        mShouldWaitForConfig = addAttribute(KEY_SHOULD_WAIT_FOR_CONFIG, shouldWaitForConfig);
        mLogLevel = addAttribute(KEY_LOG_LEVEL, logLevel);

        // Waiting applies only when a publisher id is set and waiting was requested; an empty id
        // disables it even if the flag is true.
        boolean shouldApplyWaitingLogic = !publisherId.isEmpty() && shouldWaitForConfig;
        // Derived values are registered after the raw ones, so log output lists them last.
        mShouldApplyWaitingLogic = addAttribute(KEY_SHOULD_APPLY_WAITING_LOGIC, shouldApplyWaitingLogic);
    }

    /** Returns the Taboola SDK log level. */
    public int getLogLevel() {
        // Unboxes the stored Integer; the constructor takes a primitive int, so the value is never
        // null.
        return mLogLevel.value;
    }

    /** Returns the Taboola publisher identifier. */
    public String getPublisherId() {
        return mPublisherId.value;
    }

    /** Returns {@code true} if SDK should apply waiting logic for config. */
    public boolean getShouldApplyWaitingLogic() {
        return mShouldApplyWaitingLogic.value;
    }

    /** Returns {@code true} if SDK should wait for config fetch. */
    public boolean getShouldWaitForConfig() {
        return mShouldWaitForConfig.value;
    }

    /** Logs all configuration values. */
    public void log(String TAG) {
        // Prints each attribute as "Manifest: NAME = value", e.g. "Manifest: LOG_LEVEL = 6".
        for (Attribute<?> attribute : mAttributes) {
            TBLLogger.d(TAG, "Manifest: " + attribute.name + " = " + attribute.value);
        }
    }
}
