package com.facebook.react.uimanager;

/**
 * The analytics SDK's parameter keys: {@code P} makes the analytics parameter key of
 * the given name.
 */
public final class AnalyticsParamKeys {
    private AnalyticsParamKeys() {}

    public static androidx.sqlite.db.StringHolder P(String name) {
        return new androidx.sqlite.db.StringHolder(name, 0);
    }
}
