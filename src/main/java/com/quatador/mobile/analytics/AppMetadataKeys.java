package com.quatador.mobile.analytics;

import com.facebook.react.uimanager.a0;

/**
 * Keys for app metadata; note the lowercase spellings "spaceid" and "loglevel" differ from the
 * camel-cased keys elsewhere.
 */
public abstract class AppMetadataKeys {

    public static final androidx.sqlite.db.a application = a0.P("application");
    public static final androidx.sqlite.db.a spaceId = a0.P("spaceid");

    static {
        // result is not kept
        a0.P("appversion");
    }

    public static final androidx.sqlite.db.a environment = a0.P("environment");
    public static final androidx.sqlite.db.a flavor = a0.P("flavor");
    public static final androidx.sqlite.db.a location = a0.P("location");
    public static final androidx.sqlite.db.a optOutTargeting = a0.P("optOutTargeting");
    public static final androidx.sqlite.db.a logLevel = a0.P("loglevel");
    public static final androidx.sqlite.db.a delayFlush = a0.P("delayFlush");
    public static final androidx.sqlite.db.a sdkLogLevel = a0.P("sdkLogLevel");
}
