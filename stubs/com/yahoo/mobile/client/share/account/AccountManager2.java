package com.yahoo.mobile.client.share.account;

import android.content.Context;

import com.yahoo.mobile.client.share.account.controller.IdTokenHelper;

import java.util.LinkedHashSet;
import java.util.Set;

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

    /** Whether a stored account's session is confirmed with the server before it signs in. */
    public boolean shouldValidateSession;

    /** The app's listener of a sign-in that a sign-in screen was opened for. */
    public LoginListener loginListener;

    /** Whether enabling an account keeps the current one signed in instead of signing the other in. */
    public boolean keepCurrentAccount;

    final java.util.List<AccountChangeListener> accountChangeListeners = new java.util.concurrent.CopyOnWriteArrayList<>();

    public void addAccountChangeListener(AccountChangeListener listener) {
        accountChangeListeners.add(listener);
    }

    public void removeAccountChangeListener(AccountChangeListener listener) {
        accountChangeListeners.remove(listener);
    }

    /** Told when an account is linked to this device or unlinked. */
    public SessionListener sessionListener;

    /** The provider login that waits for an ID token, if any. */
    public IdTokenHelper idTokenHelper;

    public interface LoginListener {
        void onResult(int resultCode, String message);

        /** The password sign-in screens' name for onResult. */
        default void onLoginResult(int resultCode, String message) {
            onResult(resultCode, message);
        }
    }

    public interface SessionListener {
        void onLinkChanged(String yid, boolean linked);
    }

    /** The accounts stored on this device. */
    public Set<Account> getAccounts(boolean includeUnlinked) {
        return new LinkedHashSet<>(accountCache.accounts.values());
    }

    /** The account that is signed in: none, as this stand-in signs no one in. */
    public Account getActiveAccount(boolean includeUnverified) {
        return null;
    }

    /** The sign-in page on the sign-in host. */
    public static String getSignInUri(Context context) {
        return "https://" + getLoginHost(context) + "/";
    }

    public LoginListener getLoginListener() {
        return loginListener;
    }

    /** The Cookie header of a stored account's cookies for a URL. */
    public String getCookieHeader(String yid, android.net.Uri uri) throws java.io.IOException {
        return getAccount(yid).getCookie(uri);
    }

    /** The name of the signed-in account: none, as this stand-in signs no one in. */
    public String getCurrentAccountName() {
        return null;
    }

    public AppProtectionManager getAppProtectionManager() {
        return appProtectionManager;
    }

    public static AccountManager getInstance(Context context) {
        return AccountManager.getInstance(context);
    }

    /** The sign-in server's host, as the built sign-in SDK gives it. */
    public static String getLoginHost(Context context) {
        return com.quatador.mobile.platform.phoenix.core.AuthConfig.getLoginHost(context);
    }
}
