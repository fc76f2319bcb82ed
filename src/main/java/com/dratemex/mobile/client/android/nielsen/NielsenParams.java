package com.dratemex.mobile.client.android.nielsen;

import com.google.auto.value.AutoValue;

/**
 * Values passed to the Nielsen AppSDK as part of its configuration data:
 *
 *    <code>appId</code>:
 *      Contains the appId for the app in the Nielsen portal
 *
 *    <code>appName</code>:
 *      Name of Android application
 *
 *    <code>appVersion</code>:
 *      Version of Android application
 */
@AutoValue
public abstract class NielsenParams {
    public abstract String appId();
    public abstract String appName();
    public abstract String appVersion();

    /**
     * build() throws if any of the three values was never set, and each setter rejects null
     * because no property is marked nullable.
     */
    public static Builder builder() {
        return new AutoValue_NielsenParams.Builder();
    }

    /**
     * Setters return the builder so calls can be chained before build().
     */
    @AutoValue.Builder
    public abstract static class Builder {
        /**
         * @param appId The appId for the app in the Nielsen portal.
         */
        public abstract Builder setAppId(String appId);

        /**
         * @param appName Name of Android application
         */
        public abstract Builder setAppName(String appName);

        /**
         * @param appVersion Version of Android application
         */
        public abstract Builder setAppVersion(String appVersion);

        /** @return {@link NielsenParams} */
        public abstract NielsenParams build();
    }
}
