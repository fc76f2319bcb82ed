package com.yahoo.mobile.client.android.theme;

import android.content.Context;

/**
 * The app's theme choice. The program offers no theme to choose, so it runs on its default one:
 * no custom theme, and a solid one.
 */
public final class ThemeHelper {
    private ThemeHelper() {
    }

    public static boolean hasCustomTheme(Context context) {
        return false;
    }

    public static boolean isSolidTheme() {
        return true;
    }
}
