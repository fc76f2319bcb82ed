/*
 * Declares app-metadata key constants, each made at class load by passing a key string to
 * AnalyticsParamKeys.P and keeping the returned StringHolder; one further key is passed to P in a
 * static block.
 */
package com.quatador.mobile.analytics;

import com.facebook.react.uimanager.AnalyticsParamKeys;

public abstract class AppMetadataKeys {

    public static final androidx.sqlite.db.StringHolder application = AnalyticsParamKeys.P("application");
    /**
     * The key string is lowercase spaceid, unlike the spaceId key string in AnalyticsKeys, so the
     * two constants are not interchangeable.
     */
    public static final androidx.sqlite.db.StringHolder spaceId = AnalyticsParamKeys.P("spaceid");

    static {
        // result is not kept
        AnalyticsParamKeys.P("appversion");
    }

    /**
     * Static initializers run in source order, so the P call in the block above runs after spaceId
     * and before environment; moving the block changes when that call happens.
     */
    public static final androidx.sqlite.db.StringHolder environment = AnalyticsParamKeys.P("environment");
    public static final androidx.sqlite.db.StringHolder flavor = AnalyticsParamKeys.P("flavor");
    public static final androidx.sqlite.db.StringHolder location = AnalyticsParamKeys.P("location");
    public static final androidx.sqlite.db.StringHolder optOutTargeting = AnalyticsParamKeys.P("optOutTargeting");
    public static final androidx.sqlite.db.StringHolder logLevel = AnalyticsParamKeys.P("loglevel");
    public static final androidx.sqlite.db.StringHolder delayFlush = AnalyticsParamKeys.P("delayFlush");
    public static final androidx.sqlite.db.StringHolder sdkLogLevel = AnalyticsParamKeys.P("sdkLogLevel");
}
