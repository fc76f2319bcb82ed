package com.yahoo.mobile.client.share.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.yahoo.mobile.client.share.util.StringUtils;

/**
 * Stand-in for the sign-in SDK's account manager (a sign-in service is not rebuilt): it signs no
 * one in, so there is no current account and no B-cookie. It keeps what the shared library's
 * account receivers read and change on this device: the accounts that other apps' sign-ins left
 * here and their cookies (AccountCache), the fc and fsc cookies and the last signed-in user name,
 * in the library's preferences.
 */
public class AccountManager implements IAccountManager {
    private static AccountManager instance;

    public final AccountCache accountCache;
    private final SharedPreferences prefs;
    private final String packageName;
    private final Context context;

    AccountManager(Context context) {
        this.context = context;
        packageName = context.getPackageName();
        prefs = context.getSharedPreferences(StringUtils.getPrefsName(context), Context.MODE_PRIVATE);
        accountCache = new AccountCache(prefs);
    }

    public static synchronized AccountManager getInstance(Context context) {
        if (instance == null) {
            instance = new AccountManager2(context.getApplicationContext());
        }
        return instance;
    }

    /** Forgets the instance, so that the next getInstance reads the preferences again. */
    public static synchronized void reset() {
        instance = null;
    }

    @Override
    public String getCurrentAccountId() {
        return null;
    }

    /** An account stored on this device, by its yid; none is signed in. */
    @Override
    public AccountSession getAccount(String accountId) {
        Account account = accountCache.getAccount(accountId);
        return account instanceof AccountSession ? (AccountSession) account : null;
    }

    /** The signed-in account's session: none, as no one is signed in. */
    @Override
    public AccountSession getCurrentAccount() {
        String accountId = getCurrentAccountId();
        return accountId == null ? null : getAccount(accountId);
    }

    @Override
    public String getBCookie() {
        return null;
    }

    public String getFc() {
        return prefs.getString("fc", null);
    }

    public String getFsc() {
        return prefs.getString("fsc", null);
    }

    public void setCookie(String name, String value) {
        prefs.edit().putString(name, value).apply();
    }

    public void setFsc(String value) {
        setCookie("fsc", value);
    }

    @Override
    public void setUsername(String username) {
        prefs.edit().putString("username", username).apply();
    }

    /** The user name of the last sign-in that an account receiver handed on. */
    public String getCurrentUsername() {
        return prefs.getString("username", null);
    }

    /** The yids of the accounts stored on this device. */
    public java.util.Set<String> getAccountNames() {
        return new java.util.LinkedHashSet<>(accountCache.accounts.keySet());
    }

    public void removeAccount(String yid) {
        accountCache.removeAccount(yid);
    }

    /** How many accounts are stored on this device. */
    public int getAccountCount() {
        return accountCache.accounts.size();
    }

    /** The accounts that other apps share for single sign-on: none, as no sign-in service shares any. */
    public java.util.Set<Account> getSsoAccounts() {
        return null;
    }

    public AccountNetworkClient getNetworkClient() {
        return new AccountNetworkClient();
    }

    /** The session of a stored account, or of an account that is not stored, by its name. */
    public AccountSession getSession(String name) {
        AccountSession stored = getAccount(name);
        return stored != null ? stored : new AccountSession(name);
    }

    /** A password sign-in's credentials: the user name is kept as the last one; no password is kept. */
    public void saveCredentials(String id, String password) {
        setUsername(id);
    }

    /** The accounts stored on this device, in the order they were stored. */
    public java.util.Set<Account2> getAccounts() {
        java.util.Set<Account2> accounts = new java.util.LinkedHashSet<>();
        for (Account account : accountCache.accounts.values()) {
            if (account instanceof Account2) {
                accounts.add((Account2) account);
            }
        }
        return accounts;
    }

    /** Makes an account the app's signed-in one: only a sign-in does that, and none is rebuilt. */
    public void setActiveAccount(String yid) {
    }

    /** The yid of the signed-in account: none. */
    public String getActiveAccountYid() {
        return getCurrentAccountId();
    }

    public String getActiveAccountName() {
        return getCurrentAccountId();
    }

    public boolean hasActiveSession() {
        return getCurrentAccount() != null;
    }

    /** The app that asks for a login: this one. */
    public String getLoginSource() {
        return packageName;
    }

    /** There is no sign-in server to read the accounts from, so the stored ones stay. */
    public void refresh(Context context) {
    }

    public AccountImageLoader getImageLoader() {
        return new AccountImageLoader(context);
    }
}
