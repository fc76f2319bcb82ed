package com.quatador.mobile.analytics;

import com.facebook.react.uimanager.a0;

/**
 * Keys for analytics event parameters; the string passed to each key is the literal name sent, so
 * mixed case and underscores must stay as written.
 */
public abstract class AnalyticsKeys {

    public static final androidx.sqlite.db.StringHolder userInteraction = a0.P("userInteraction");
    public static final androidx.sqlite.db.StringHolder reasonCode = a0.P("reasonCode");
    public static final androidx.sqlite.db.StringHolder spaceId = a0.P("spaceId");
    public static final androidx.sqlite.db.StringHolder sdkName = a0.P("sdkName");
    public static final androidx.sqlite.db.StringHolder linkedViews = a0.P("linkedViews");
    public static final androidx.sqlite.db.StringHolder customParams = a0.P("custom_params");
    public static final androidx.sqlite.db.StringHolder logDirectHostName = a0.P("log_direct_host_name");
    public static final androidx.sqlite.db.StringHolder timedEventId = a0.P("timedEventID");
    public static final androidx.sqlite.db.StringHolder intentionalUserAction = a0.P("ya_isIntentionalUserAction");
}
