package com.yahoo.mobile.client.share.crashmanager;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import logging.Logger;

/**
 * Provides the configuration options for the crash manager.
 */
@SuppressWarnings("unused")
public class YCrashManagerConfig
{
    /**
     * Read once by FrozenConfig; later changes to this object do not reach a configuration that is
     * already frozen.
     */
    public boolean nativeReportingEnabled;

    public boolean nativeUnwindingEnabled;

    public boolean registerPrivacyClient;

    public boolean requireReportApproval;

    /**
     * Raw list of BuildConfig field names in insertion order, kept free of duplicates by
     * addIncludeBuildConfigDetails. The reference is final, so only its contents can change.
     */
    public final ArrayList includeBuildConfigDetails;

    public boolean includeCarrierName;

    public boolean includeDisplayDetails;

    public boolean includeEnvironmentDetails;

    public boolean includeLocaleName;

    public boolean includeLogCat;

    public boolean includeSystemFeatureDetails;

    /**
     * Set of SystemSetting values to gather. The constructor and setIncludeSystemSettingDetails
     * assign SystemSetting.ALL or NONE directly, while setIncludeSystemSettings stores a clone of
     * its argument.
     */
    public EnumSet includeSystemSettings;

    public boolean includeWebViewPackageInfo;

    /**
     * Defaults to DEBUG, the lowest defined level (10), so by default every severity is at or
     * above the minimum.
     */
    public YCrashSeverity minimumReportingSeverity;

    /**
     * Default base URL of the crash report collection endpoint.
     */
    @SuppressWarnings("WeakerAccess")
    public static final String CRASHES_API_BASE_URL = "https://crashes.mobile.example/";

    /**
     * Default base URL of the exception report collection endpoint.
     */
    @SuppressWarnings("WeakerAccess")
    public static final String EXCEPTIONS_API_BASE_URL =
            "https://exceptions.mobile.example/";

    /**
     * Assigned directly, this field keeps the value as given. Only setCrashesBaseURL adds the
     * trailing slash and the null fallback.
     */
    public String crashesBaseURL;

    /**
     * Same as crashesBaseURL: direct assignment skips the slash and null handling done in
     * setExceptionsBaseURL.
     */
    public String exceptionsBaseURL;

    /**
     * Defaults: native reporting and unwinding on, no report approval, Web View info off, all
     * system settings, DEBUG minimum, and the built-in endpoint URLs.
     */
    public YCrashManagerConfig()
    {
        nativeReportingEnabled = true;

        nativeUnwindingEnabled = true;

        registerPrivacyClient = true;

        requireReportApproval = false;

        // Starts empty, so no BuildConfig fields are reported unless added. The initial capacity
        // of 5 is only a sizing hint.
        includeBuildConfigDetails = new ArrayList<>(5);

        includeCarrierName = true;

        includeDisplayDetails = true;

        includeEnvironmentDetails = true;

        includeLocaleName = true;

        includeLogCat = true;

        includeSystemFeatureDetails = true;

        includeSystemSettings = SystemSetting.ALL;

        includeWebViewPackageInfo = false;

        minimumReportingSeverity = YCrashSeverity.DEBUG;

        // The defaults end in '/', matching what the setters guarantee. makeURL2 resolves paths
        // relative to this base, so the slash matters.
        crashesBaseURL = CRASHES_API_BASE_URL;

        exceptionsBaseURL = EXCEPTIONS_API_BASE_URL;
    }

    /**
     * Returns a new instance of {@link YCrashManagerConfig} with the default settings. You can then
     * apply your desired overrides to the default configuration.
     */
    public static YCrashManagerConfig defaultConfig()
    {
        return new YCrashManagerConfig();
    }

    /**
     * <p>
     * Adds the name of a field on the {@code BuildConfig} class to the list of fields to include
     * in the crash report.
     * </p>
     * <p>
     * This method is idempotent.
     * </p>
     *
     * @param buildConfigField The name of a field on the {@code BuildConfig} class to include in
     * the crash report.
     *
     * @return This {@code YCrashManagerConfig} instance for chaining of configuration options.
     */
    public YCrashManagerConfig addIncludeBuildConfigDetails(final String buildConfigField)
    {
        // The linear indexOf check keeps the list duplicate-free, so calling this again with the
        // same name has no effect. A null name is added once like any other value.
        if (includeBuildConfigDetails.indexOf(buildConfigField) == -1)
        {
            includeBuildConfigDetails.add(buildConfigField);
        }

        return this;
    }

    /**
     * <b>This method is deprecated. Please update client code to use the {@link #crashesBaseURL()}
     * method.</b>
     */
    @SuppressWarnings("SameReturnValue")
    @Deprecated
    public String baseUrl()
    {
        return crashesBaseURL();
    }

    /**
     * <p>
     * Returns the base URL of the API endpoint that collects crash report details. If the user has
     * not set an alternative base URL, {@link #CRASHES_API_BASE_URL} is returned, otherwise the
     * user supplied base URL is returned.
     * </p>
     *
     * @return The base URL of the endpoint that collects crash report details.
     */
    public String crashesBaseURL()
    {
        return crashesBaseURL;
    }

    /**
     * <p>
     * Returns the base URL of the API endpoint that collects non-fatal exception reports.
     * </p>
     *
     * @return The base URL of the endpoint that collects non-fatal exception reports.
     */
    public String exceptionsBaseURL()
    {
        return exceptionsBaseURL;
    }

    /**
     * Takes a snapshot of every setting together with the app id and report directory. Later
     * setter calls do not affect the returned object.
     */
    public FrozenConfig freeze(String appId, File rootDirectory)
    {
        return new FrozenConfig(this, appId, rootDirectory);
    }

    /**
     * Gets the list of field names from the {@code BuildConfig} class that the user application
     * has opted into having serialized inside of the crash report.
     *
     * @return The list of fields from the user's {@code BuildConfig} class that the user
     * application has opted into.
     */
    public String[] includeBuildConfigDetails()
    {
        // Returns a new array on each call, so FrozenConfig and callers cannot change the list
        // through it. Returns an empty array when no fields were added.
        return (String[])includeBuildConfigDetails
                .toArray(new String[includeBuildConfigDetails.size()]);
    }

    /**
     * @return {@code true} if the crash report includes the carrier name.
     */
    public boolean includeCarrierName()
    {
        return includeCarrierName;
    }

    /**
     * @return {@code true} if the crash report includes details about the device display.
     */
    public boolean includeDisplayDetails()
    {
        return includeDisplayDetails;
    }

    /**
     * @return {@code true} if the crash report includes environment details.
     */
    public boolean includeEnvironmentDetails()
    {
        return includeEnvironmentDetails;
    }

    /**
     * @return {@code true} if the crash report includes the locale name of the device.
     */
    public boolean includeLocaleName()
    {
        return includeLocaleName;
    }

    /**
     * @return {@code true} if the crash report includes the {@code logcat} tail log.
     */
    public boolean includeLogCat()
    {
        return includeLogCat;
    }

    /**
     * @return {@code true} if the crash report includes information about the hardware and
     * software features of the device.
     */
    public boolean includeSystemFeatureDetails()
    {
        return includeSystemFeatureDetails;
    }

    /**
     * Returns whether the set of selected system settings is non-empty.
     *
     * @return {@code true} if any system settings are selected.
     *
     * @see #setIncludeSystemSettings(EnumSet)
     */
    public boolean includeSystemSettingDetails()
    {
        // This is true exactly when the selected set has at least one element.
        return !includeSystemSettings.isEmpty();
    }

    /**
     * Returns a copy of the set of selected system settings to include in the final crash report.
     *
     * @return The set of selected system settings to include in the final crash report.
     *
     * @see #setIncludeSystemSettings(EnumSet)
     */
    public EnumSet<SystemSetting> includeSystemSettings()
    {
        // A clone, so a caller that edits the returned set does not change this configuration.
        return includeSystemSettings.clone();
    }

    /**
     * @return {@code true} if the crash report includes the Web View package information.
     */
    public boolean includeWebViewPackageInfo()
    {
        return includeWebViewPackageInfo;
    }

    @SuppressWarnings("WeakerAccess")
    public YCrashSeverity minimumReportingSeverity()
    {
        return minimumReportingSeverity;
    }

    public boolean nativeReportingEnabled()
    {
        return nativeReportingEnabled;
    }

    public boolean nativeUnwindingEnabled()
    {
        return nativeUnwindingEnabled;
    }

    /**
     * Returns whether a new {@code PrivacyClient} instance for this application will be
     * registered or not.
     *
     * @return {@code true} if the privacy client is registered.
     */
    public boolean registerPrivacyClient()
    {
        return registerPrivacyClient;
    }

    public boolean requireReportApproval()
    {
        return requireReportApproval;
    }

    /**
     * <b>This method is deprecated. Please update client code to use the
     * {@link #setCrashesBaseURL(String)} method.</b>
     *
     * @param baseUrl The base URL for the destination crash report collection API.
     *
     * @return This {@code YCrashManagerConfig} instance for method chaining.
     */
    @SuppressWarnings("UnusedReturnValue")
    @Deprecated
    public YCrashManagerConfig setBaseUrl(String baseUrl)
    {
        return setCrashesBaseURL(baseUrl);
    }

    /**
     * <p>
     * Sets the base URL of the API endpoint that will collect crash report details. A trailing
     * slash is appended if missing.
     * </p>
     *
     * @param crashesBaseURL The base URL of the API endpoint that will collect crash report
     * details. If the value is {@code null}, {@link #CRASHES_API_BASE_URL} is used instead.
     *
     * @return This {@code YCrashManagerConfig} instance for chaining of configuration options.
     */
    public YCrashManagerConfig setCrashesBaseURL(String crashesBaseURL)
    {
        if (crashesBaseURL == null)
        {
            this.crashesBaseURL = CRASHES_API_BASE_URL;
        }
        else
        {
            this.crashesBaseURL = (crashesBaseURL.endsWith("/"))
                    ? crashesBaseURL : crashesBaseURL + '/';
        }

        return this;
    }

    /**
     * Sets the base URL of the API endpoint that will collect non-fatal exception reports. A
     * trailing slash is appended if missing.
     *
     * @param exceptionsBaseURL The base URL of the API endpoint that will collect non-fatal
     * exception reports. If the value is {@code null}, {@link #EXCEPTIONS_API_BASE_URL} is used
     * instead.
     *
     * @return This {@code YCrashManagerConfig} instance for chaining of configuration options.
     */
    public YCrashManagerConfig setExceptionsBaseURL(String exceptionsBaseURL)
    {
        if (exceptionsBaseURL == null)
        {
            this.exceptionsBaseURL = EXCEPTIONS_API_BASE_URL;
        }
        else
        {
            // Same rule as setCrashesBaseURL. Without the slash, resolving "api/v1/hx/..." would
            // replace the last path segment of the base instead of appending to it.
            this.exceptionsBaseURL = (exceptionsBaseURL.endsWith("/"))
                    ? exceptionsBaseURL : exceptionsBaseURL + '/';
        }

        return this;
    }

    /**
     * <p>
     * Configures whether the crash report includes the carrier name of the device.
     * </p>
     *
     * @param includeCarrierName {@code true} to include the carrier name.
     *
     * @return This {@code YCrashManagerConfig} instance for chaining of configuration options.
     */
    public YCrashManagerConfig setIncludeCarrierName(boolean includeCarrierName)
    {
        this.includeCarrierName = includeCarrierName;

        return this;
    }

    /**
     * <p>
     * Configures whether the crash report includes details about the display.
     * </p>
     *
     * @param includeDisplayDetails {@code true} to include details about the device display.
     *
     * @return This {@code YCrashManagerConfig} instance for chaining of configuration options.
     */
    public YCrashManagerConfig setIncludeDisplayDetails(boolean includeDisplayDetails)
    {
        this.includeDisplayDetails = includeDisplayDetails;

        return this;
    }

    /**
     * <p>
     * Configures whether the crash report includes information about the environment of the
     * device.
     * </p>
     *
     * @param includeEnvironmentDetails {@code true} to include environment details.
     *
     * @return This {@code YCrashManagerConfig} instance for chaining of configuration options.
     */
    public YCrashManagerConfig setIncludeEnvironmentDetails(boolean includeEnvironmentDetails)
    {
        this.includeEnvironmentDetails = includeEnvironmentDetails;

        return this;
    }

    /**
     * <p>
     * Configures whether the crash report includes information about the locale of the device.
     * </p>
     *
     * @param includeLocaleName {@code true} to include the locale name.
     *
     * @return This {@code YCrashManagerConfig} instance for chaining of configuration options.
     */
    public YCrashManagerConfig setIncludeLocaleName(boolean includeLocaleName)
    {
        this.includeLocaleName = includeLocaleName;

        return this;
    }

    /**
     * <p>
     * Configures whether the crash report includes the tail of the application's {@code
     * logcat} buffer.
     * </p>
     *
     * @param includeLogCat {@code true} to include the {@code logcat} tail.
     *
     * @return This {@code YCrashManagerConfig} instance for chaining of configuration options.
     */
    public YCrashManagerConfig setIncludeLogCat(boolean includeLogCat)
    {
        this.includeLogCat = includeLogCat;

        return this;
    }

    /**
     * <p>
     * Configures whether the crash report includes information about the hardware and software
     * features of the device.
     * </p>
     *
     * @param includeSystemFeatures {@code true} to include the system features.
     *
     * @return This {@code YCrashManagerConfig} instance for chaining of configuration options.
     */
    @SuppressWarnings("UnusedReturnValue")
    public YCrashManagerConfig setIncludeSystemFeatureDetails(boolean includeSystemFeatures)
    {
        includeSystemFeatureDetails = includeSystemFeatures;

        return this;
    }

    /**
     * <p>
     * Configures whether the crash report gathers all available system settings.
     * </p>
     *
     * <p>
     * You can gather only a subset of all settings by using the {@code
     * setIncludeSystemSettings(EnumSet)} method.
     * </p>
     *
     * @param includeAllSettings {@code true} to select all settings, {@code false} to select the
     * alternative set.
     *
     * @return This {@code YCrashManagerConfig} instance for chaining of configuration options.
     *
     * @see #setIncludeSystemSettings(EnumSet)
     */
    public YCrashManagerConfig setIncludeSystemSettingDetails(boolean includeAllSettings)
    {
        // Replaces any subset set earlier with setIncludeSystemSettings.
        includeSystemSettings = includeAllSettings
                ? SystemSetting.ALL
                : SystemSetting.NONE;

        return this;
    }

    /**
     * <p>
     * Configures which system settings the crash report gathers. A copy of the given set is
     * stored.
     * </p>
     *
     * @param includeSettings The system settings to include in the crash report.
     *
     * @return This {@code YCrashManagerConfig} instance for chaining of configuration options.
     *
     * @see #setIncludeSystemSettingDetails(boolean)
     */
    public YCrashManagerConfig setIncludeSystemSettings(EnumSet<SystemSetting> includeSettings)
    {
        // Cloning stops later changes to the caller's set from leaking into this configuration. A
        // null argument throws NullPointerException here.
        includeSystemSettings = includeSettings.clone();

        return this;
    }

    /**
     * <p>
     * Configures whether the crash report includes the package name and version of available Web
     * View libraries.
     * </p>
     *
     * @param includeWebViewPackageInfo {@code true} to include the Web View package information.
     *
     * @return This {@code YCrashManagerConfig} instance for chaining of configuration options.
     */
    public YCrashManagerConfig setIncludeWebViewPackageInfo(boolean includeWebViewPackageInfo)
    {
        this.includeWebViewPackageInfo = includeWebViewPackageInfo;

        return this;
    }

    /**
     * <p>Sets the minimum severity of crash that should get reported by the crash manager.
     * </p>
     *
     * @param minimumSeverity The minimum severity of crash that the crash manager should report.
     * The default for this value is {@code DEBUG}.
     *
     * @return This {@code YCrashManagerConfig} instance for chaining of configuration options.
     */
    public YCrashManagerConfig setMinimumReportingSeverity(YCrashSeverity minimumSeverity)
    {
        // A null value is stored as given. FrozenConfig.toString then fails on levelName(), and
        // isSameConfig compares it by reference.
        minimumReportingSeverity = minimumSeverity;

        return this;
    }

    /**
     * <p>
     * Enable or disable capturing and reporting native crash data.
     * </p>
     * <p>
     * <b>Native crash reporting is enabled by default.</b>
     * </p>
     *
     * @return This {@code YCrashManagerConfig} instance for chaining of configuration options.
     */
    public YCrashManagerConfig setNativeReportingEnabled(final boolean nativeReporting)
    {
        nativeReportingEnabled = nativeReporting;

        return this;
    }

    public YCrashManagerConfig setNativeUnwindingEnabled(final boolean nativeUnwinding)
    {
        nativeUnwindingEnabled = nativeUnwinding;

        return this;
    }

    /**
     * <p>
     * Sets whether this application instance will register a new {@code PrivacyClient} instance.
     * </p>
     *
     * @param registerPrivacyClient {@code true} to register the privacy client.
     *
     * @return This {@code YCrashManagerConfig} instance for chaining of configuration options.
     */
    public YCrashManagerConfig setRegisterPrivacyClient(boolean registerPrivacyClient)
    {
        this.registerPrivacyClient = registerPrivacyClient;

        return this;
    }

    /**
     * Sets whether crash reports require approval by the application before they are submitted.
     *
     * @param requireApproval {@code true} if the crash report requires approval.
     *
     * @return This {@code YCrashManagerConfig} instance for chaining of configuration options.
     */
    public YCrashManagerConfig setRequireReportApproval(boolean requireApproval)
    {
        this.requireReportApproval = requireApproval;

        return this;
    }

    /**
     * Returns the JSON form of a frozen copy of this configuration.
     */
    @Override
    public String toString()
    {
        // A null app id and report directory are enough here, because the JSON form includes
        // neither of them.
        return freeze(null, null).toString();
    }

    /**
     * <b>This method always returns {@code null}. Do not use.</b>
     *
     * @deprecated The crash event name can no longer be overridden.
     */
    @SuppressWarnings("SameReturnValue")
    @Deprecated
    public String crashEventName()
    {
        return null;
    }

    /**
     * <b>This method always returns {@code true}.</b> Do not use.
     *
     * @deprecated The process status detail can no longer be excluded.
     *
     * @return {@code true}.
     */
    @Deprecated
    public boolean includeProcessStatusDetails()
    {
        return true;
    }

    /**
     * <b>This method always returns {@code null}. Do not use.</b>
     *
     * @deprecated The native crash event name can no longer be overridden.
     */
    @SuppressWarnings("SameReturnValue")
    @Deprecated
    public String nativeCrashEventName()
    {
        return null;
    }

    /**
     * <b>Do not use.</b> This method is a no-op.
     *
     * @deprecated The crash event name can no longer be overridden.
     *
     * @param eventName This argument is ignored.
     *
     * @return This {@code YCrashManagerConfig} instance for chaining of configuration options.
     */
    @SuppressWarnings("UnusedReturnValue")
    @Deprecated
    public YCrashManagerConfig setCrashEventName(String eventName)
    {
        return this;
    }

    /**
     * <b>Do not use.</b> This method is a no-op.
     *
     * @param includeProcessStatusDetails This argument is ignored.
     *
     * @return This {@code YCrashManagerConfig} instance for chaining of configuration options.
     */
    @Deprecated
    public YCrashManagerConfig setIncludeProcessStatusDetails(boolean includeProcessStatusDetails)
    {
        return this;
    }

    /**
     * <b>Do not use.</b> This method is a no-op.
     *
     * @deprecated The native crash event name can no longer be overridden.
     *
     * @param eventName This argument is ignored.
     *
     * @return This {@code YCrashManagerConfig} instance for chaining of configuration options.
     */
    @Deprecated
    public YCrashManagerConfig setNativeCrashEventName(String eventName)
    {
        return this;
    }

    /**
     * <b>Do not use.</b> This method is a no-op.
     *
     * @deprecated The silent crash event name can no longer be overridden.
     *
     * @param eventName This argument is ignored.
     *
     * @return This {@code YCrashManagerConfig} instance for chaining of configuration options.
     */
    @SuppressWarnings("SameReturnValue")
    @Deprecated
    public YCrashManagerConfig setSilentCrashEventName(String eventName)
    {
        return this;
    }

    /**
     * <b>This method always returns {@code null}. Do not use.</b>
     *
     * @deprecated The silent crash event name can no longer be overridden.
     *
     * @return {@code null}.
     */
    @Deprecated
    public String silentCrashEventName()
    {
        return null;
    }

    /**
     * Immutable snapshot of a YCrashManagerConfig plus the app id and report directory, built by
     * freeze(). All fields are final. The build-config array and the settings set are copies taken
     * through the config's accessors.
     */
    public static final class FrozenConfig
    {
        public final boolean enableNative;

        public final boolean enableNativeUnwind;

        public final boolean registerPrivacyClient;

        public final boolean requireReportApproval;

        public final String[] includeBuildConfigDetails;

        public final boolean includeCarrierName;

        public final boolean includeDisplayDetails;

        public final boolean includeEnvironmentDetails;

        public final boolean includeLocaleName;

        public final boolean includeLogCat;

        public final boolean includeSystemFeatureDetails;

        /**
         * A clone taken in the constructor, so it is not shared with the source configuration.
         */
        public final EnumSet<SystemSetting> includeSystemSettings;

        public final boolean includeWebViewPackageInfo;

        public final YCrashSeverity minimumReportingSeverity;

        public final String crashesBaseURL;

        public final String exceptionsBaseURL;

        /**
         * May be null when frozen only for comparison or toString. crashesURL and exceptionsURL
         * then embed the literal text "null" in the path.
         */
        public final String appId;

        /**
         * init in YNativeCrashManager dereferences this to get the report path, so a FrozenConfig
         * made with a null directory cannot be passed there.
         */
        public final File reportDir;

        public FrozenConfig(YCrashManagerConfig config, String appId, File reportDir)
        {
            enableNative = config.nativeReportingEnabled();

            enableNativeUnwind = config.nativeUnwindingEnabled();

            registerPrivacyClient = config.registerPrivacyClient();

            requireReportApproval = config.requireReportApproval();

            includeBuildConfigDetails = config
                    .includeBuildConfigDetails();

            includeCarrierName = config.includeCarrierName();

            includeDisplayDetails = config.includeDisplayDetails();

            includeEnvironmentDetails = config.includeEnvironmentDetails();

            includeLocaleName = config.includeLocaleName();

            includeLogCat = config.includeLogCat();

            includeSystemFeatureDetails = config.includeSystemFeatureDetails();

            includeSystemSettings = config.includeSystemSettings();

            includeWebViewPackageInfo = config.includeWebViewPackageInfo();

            minimumReportingSeverity = config.minimumReportingSeverity();

            crashesBaseURL = config.crashesBaseURL();

            exceptionsBaseURL = config.exceptionsBaseURL();

            this.appId = appId;

            this.reportDir = reportDir;
        }

        /**
         * Resolves {@code path} against {@code baseURL}; returns {@code null} if either is
         * malformed.
         */
        public static URL makeURL2(String baseURL, String path)
        {
            URL result;
            try
            {
                result = new URL(new URL(baseURL), path);
            }
            catch (MalformedURLException e)
            {
                // A malformed base or path is logged and turned into a null return rather than
                // thrown. Callers must check for null.
                Logger.d(e, "in makeURL(%s, %s)", baseURL, path);
                result = null;
            }
            return result;
        }

        public URL crashesURL()
        {
            // The app id is appended without encoding, so characters that are special in URLs
            // change how the path resolves.
            String crashesPath = "api/v1/crash/" + appId;
            return makeURL2(crashesBaseURL, crashesPath);
        }

        public URL exceptionsURL()
        {
            String exceptionsPath = "api/v1/hx/" + appId;
            return makeURL2(exceptionsBaseURL, exceptionsPath);
        }

        public boolean isSameConfig(YCrashManagerConfig config)
        {
            // Freezes the other config so both sides are compared in the same copied form. The app
            // id and report directory are not compared.
            final FrozenConfig thatConfig = config.freeze(null, null);

            // Arrays.equals is order-sensitive, so the same BuildConfig fields added in a
            // different order count as a different config. Settings are compared as sets. The two
            // URLs must be non-null here, or equals throws.
            return enableNative == thatConfig.enableNative
                    && enableNativeUnwind == thatConfig.enableNativeUnwind
                    && requireReportApproval == thatConfig.requireReportApproval
                    && Arrays.equals(includeBuildConfigDetails,
                            thatConfig.includeBuildConfigDetails)
                    && includeCarrierName == thatConfig.includeCarrierName
                    && includeDisplayDetails == thatConfig.includeDisplayDetails
                    && includeEnvironmentDetails == thatConfig.includeEnvironmentDetails
                    && includeLocaleName == thatConfig.includeLocaleName
                    && includeLogCat == thatConfig.includeLogCat
                    && includeSystemFeatureDetails == thatConfig.includeSystemFeatureDetails
                    && includeWebViewPackageInfo == thatConfig.includeWebViewPackageInfo
                    && includeSystemSettings.equals(thatConfig.includeSystemSettings)
                    && minimumReportingSeverity == thatConfig.minimumReportingSeverity
                    && crashesBaseURL.equals(thatConfig.crashesBaseURL)
                    && exceptionsBaseURL.equals(thatConfig.exceptionsBaseURL);
        }

        /**
         * Serializes this configuration object as a json-formatted string with a 2 space indent
         * factor.
         *
         * @return This configuration object as a json-formatted string, or {@code null} if
         * serialization fails.
         */
        @Override
        public String toString()
        {
            final JSONObject jsonConfig = new JSONObject();

            try
            {
                jsonConfig.put("nativeReportingEnabled", enableNative);
                jsonConfig.put("nativeUnwindingEnabled", enableNativeUnwind);
                jsonConfig.put("requireReportApproval", requireReportApproval);
                jsonConfig.put("includeBuildConfigDetails", new JSONArray(Arrays
                        .asList(includeBuildConfigDetails)));
                jsonConfig.put("includeCarrierName", includeCarrierName);
                jsonConfig.put("includeDisplayDetails", includeDisplayDetails);
                jsonConfig.put("includeEnvironmentDetails", includeEnvironmentDetails);
                jsonConfig.put("includeLocaleName", includeLocaleName);
                jsonConfig.put("includeLogCat", includeLogCat);
                jsonConfig.put("includeSystemFeatureDetails", includeSystemFeatureDetails);

                // Each SystemSetting is converted with toString so the JSON holds plain strings in
                // the set's iteration order.
                final AbstractCollection<SystemSetting> includedSettings = includeSystemSettings;
                final AbstractCollection<String> includedSettingStrings = new ArrayList<>(
                        includedSettings.size());
                for (SystemSetting setting : includedSettings)
                {
                    includedSettingStrings.add(setting.toString());
                }

                String[] settingStringArray = new String[includedSettingStrings.size()];
                settingStringArray = includedSettingStrings.toArray(settingStringArray);

                jsonConfig.put("includeSystemSettings", new JSONArray(settingStringArray));
                jsonConfig.put("includeWebViewPackageInfo", includeWebViewPackageInfo);
                jsonConfig.put("minimumReportingSeverity", minimumReportingSeverity.levelName());
                jsonConfig.put("crashesBaseURL", crashesBaseURL);
                jsonConfig.put("exceptionsBaseURL", exceptionsBaseURL);

                // The indent factor of 2 gives multi-line JSON. Any JSONException drops the whole
                // result to null instead of returning partial output.
                return jsonConfig.toString(2);
            }
            catch (JSONException e)
            {
                return null;
            }
        }
    }
}
