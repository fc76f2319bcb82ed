package com.yahoo.mobile.client.android.homerun.app;

/** Settings of the older app's environment that its data layer reads. */
public class AppEnvironment {
    private static final AppEnvironment INSTANCE = new AppEnvironment();

    public static AppEnvironment getInstance() {
        return INSTANCE;
    }

    /** The database that StreamProvider keeps the stream, articles and events in. */
    public String getDatabaseName() {
        return "homerun.db";
    }
}
