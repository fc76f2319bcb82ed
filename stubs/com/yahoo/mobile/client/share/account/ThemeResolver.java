package com.yahoo.mobile.client.share.account;

/**
 * Stand-in for the sign-in SDK's theme setting (a sign-in service is not rebuilt): the app
 * configures no theme for the sign-in screens, so they keep their own.
 */
public final class ThemeResolver {
    private ThemeResolver() {
    }

    public static int getThemeResId() {
        return 0;
    }
}
