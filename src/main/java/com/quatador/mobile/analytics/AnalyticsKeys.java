package com.quatador.mobile.analytics;

import com.facebook.react.uimanager.a0;

/**
 * Keys for analytics event parameters; the string passed to each key is the literal name sent, so
 * mixed case and underscores must stay as written.
 */
public abstract class AnalyticsKeys {

    public static final androidx.sqlite.db.a userInteraction = a0.P("userInteraction");
    public static final androidx.sqlite.db.a reasonCode = a0.P("reasonCode");
    public static final androidx.sqlite.db.a spaceId = a0.P("spaceId");
    public static final androidx.sqlite.db.a sdkName = a0.P("sdkName");
    public static final androidx.sqlite.db.a linkedViews = a0.P("linkedViews");
    public static final androidx.sqlite.db.a customParams = a0.P("custom_params");
    public static final androidx.sqlite.db.a logDirectHostName = a0.P("log_direct_host_name");
    public static final androidx.sqlite.db.a timedEventId = a0.P("timedEventID");
    public static final androidx.sqlite.db.a intentionalUserAction = a0.P("ya_isIntentionalUserAction");
}
