package com.quatador.mobile.analytics;

import com.facebook.react.uimanager.a0;

/**
 * Keys for app metadata; note the lowercase spellings "spaceid" and "loglevel" differ from the
 * camel-cased keys elsewhere.
 */
public abstract class AppMetadataKeys {

    public static final androidx.sqlite.db.StringHolder application = a0.P("application");
    public static final androidx.sqlite.db.StringHolder spaceId = a0.P("spaceid");

    static {
        // result is not kept
        a0.P("appversion");
    }

    public static final androidx.sqlite.db.StringHolder environment = a0.P("environment");
    public static final androidx.sqlite.db.StringHolder flavor = a0.P("flavor");
    public static final androidx.sqlite.db.StringHolder location = a0.P("location");
    public static final androidx.sqlite.db.StringHolder optOutTargeting = a0.P("optOutTargeting");
    public static final androidx.sqlite.db.StringHolder logLevel = a0.P("loglevel");
    public static final androidx.sqlite.db.StringHolder delayFlush = a0.P("delayFlush");
    public static final androidx.sqlite.db.StringHolder sdkLogLevel = a0.P("sdkLogLevel");
}
