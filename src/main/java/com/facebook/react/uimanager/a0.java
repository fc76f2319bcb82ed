package com.facebook.react.uimanager;

/**
 * The app's shrunk static helpers under this name: {@code P} makes the analytics parameter key of
 * the given name.
 */
public final class a0 {
    private a0() {}

    public static androidx.sqlite.db.StringHolder P(String name) {
        return new androidx.sqlite.db.StringHolder(name, 0);
    }
}
