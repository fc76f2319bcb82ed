package com.yahoo.mobile.client.share.account;

import android.content.Context;
import android.content.pm.PackageManager;

import com.quatador.mobile.platform.phoenix.core.AppVersionUtils;

/**
 * Stand-in for the sign-in SDK's session helper (a sign-in service is not rebuilt): the current
 * account's yid (none is signed in) and the app's and the SDK's names and versions that the
 * sign-in pages are told.
 */
public final class AccountSessionHelper {
    private static AccountSessionHelper instance;

    private final Context context;

    private AccountSessionHelper(Context context) {
        this.context = context;
    }

    public static synchronized AccountSessionHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AccountSessionHelper(context.getApplicationContext());
        }
        return instance;
    }

    public String getYid() {
        return AccountManager.getInstance(context).getCurrentAccountId();
    }

    public String getAppSrc() {
        return context.getPackageName();
    }

    public String getAppSrcVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The sign-in SDK's own name and version: the built sign-in SDK's. */
    public String getSrc() {
        return AppVersionUtils.SDK_NAME;
    }

    public String getSrcVersion() {
        return AppVersionUtils.SDK_VERSION;
    }

    /** The app's sign-in listener: the app gives none here. */
    public AuthListener getAuthListener() {
        return null;
    }
}
