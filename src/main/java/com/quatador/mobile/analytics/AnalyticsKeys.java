/*
 * Declares analytics parameter-key constants, each built once at class load by passing its key
 * string to AnalyticsParamKeys.P and keeping the returned StringHolder.
 */
package com.quatador.mobile.analytics;

import com.facebook.react.uimanager.AnalyticsParamKeys;

public abstract class AnalyticsKeys {

    public static final androidx.sqlite.db.StringHolder userInteraction = AnalyticsParamKeys.P("userInteraction");
    public static final androidx.sqlite.db.StringHolder reasonCode = AnalyticsParamKeys.P("reasonCode");
    public static final androidx.sqlite.db.StringHolder spaceId = AnalyticsParamKeys.P("spaceId");
    public static final androidx.sqlite.db.StringHolder sdkName = AnalyticsParamKeys.P("sdkName");
    public static final androidx.sqlite.db.StringHolder linkedViews = AnalyticsParamKeys.P("linkedViews");
    /**
     * The stored key string is custom_params, which differs from the field name, so code that
     * matches raw key text must use the string.
     */
    public static final androidx.sqlite.db.StringHolder customParams = AnalyticsParamKeys.P("custom_params");
    public static final androidx.sqlite.db.StringHolder logDirectHostName = AnalyticsParamKeys.P("log_direct_host_name");
    public static final androidx.sqlite.db.StringHolder timedEventId = AnalyticsParamKeys.P("timedEventID");
    /**
     * The key string carries a ya_ prefix that the field name lacks.
     */
    public static final androidx.sqlite.db.StringHolder intentionalUserAction = AnalyticsParamKeys.P("ya_isIntentionalUserAction");
}
