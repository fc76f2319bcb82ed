package com.yahoo.mobile.client.share.account;

import android.app.Activity;

/**
 * Stand-in for the sign-in SDK's app protection (a sign-in service is not rebuilt): no screen lock
 * is set up through it, so a screen that checks for one goes on.
 */
public final class AppProtectionManager {
    private AppProtectionManager() {
    }

    public static void checkProtection(Activity activity) {
    }
}
