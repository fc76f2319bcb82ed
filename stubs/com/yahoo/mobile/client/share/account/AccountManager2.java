package com.yahoo.mobile.client.share.account;

import android.content.Context;

/**
 * Stand-in for the sign-in SDK's second account manager (a sign-in service is not rebuilt): the
 * account manager that the shared library's account screens get; it is the one instance that
 * AccountManager.getInstance gives.
 */
public class AccountManager2 extends AccountManager {
    private final AppProtectionManager appProtectionManager;

    /** The sign-in SDK's name, which the sign-in pages are told as the source. */
    public final String sourceId = com.quatador.mobile.platform.phoenix.core.AppVersionUtils.SDK_NAME;

    AccountManager2(Context context) {
        super(context);
        appProtectionManager = new AppProtectionManager(context);
    }

    public AppProtectionManager getAppProtectionManager() {
        return appProtectionManager;
    }

    public static AccountManager getInstance(Context context) {
        return (AccountManager) AccountManager.getInstance(context);
    }

    /** The sign-in server's host, as the built sign-in SDK gives it. */
    public static String getLoginHost(Context context) {
        return com.quatador.mobile.platform.phoenix.core.AuthConfig.getLoginHost(context);
    }
}
