package com.yahoo.mobile.client.share.account;

import com.yahoo.mobile.client.share.account.challenge.ChallengeInfo;
import com.yahoo.mobile.client.share.account.challenge.ChallengeState;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the sign-in SDK's account session (a sign-in service is not rebuilt): a stored
 * account's user name, yid and the cookies of its sign-in, and how its login stands.
 */
public class AccountSession implements Account, Account2, IAccount {
    public final String username;
    public final String yid;
    public final List<String> cookies = new ArrayList<>();
    public final AccountStorage storage;
    public boolean linked = true;

    AccountSession(String username, String yid, AccountStorage storage) {
        this.username = username;
        this.yid = yid;
        this.storage = storage;
    }

    /** The session of an account that is signing in on this device, not stored. */
    public AccountSession(String yid) {
        this(yid, yid, null);
    }

    private LoginState loginState;
    private ChallengeState challengeState;
    private final ChallengeInfo challengeInfo = new ChallengeInfo();

    /** How the account's login stands; none until a login has run. */
    public LoginState getLoginState() {
        return loginState;
    }

    public void setLoginState(LoginState loginState) {
        this.loginState = loginState;
    }

    /** The second challenge that the sign-in server sent: none, as no server sends one. */
    public ChallengeInfo getChallengeInfo() {
        return challengeInfo;
    }

    public void setChallengeState(ChallengeState challengeState) {
        this.challengeState = challengeState;
    }

    @Override
    public String getUsername() {
        return username;
    }

    @Override
    public String getYid() {
        return yid;
    }

    @Override
    public String getAccountName() {
        return yid;
    }

    /** A stored session asks for no verification: this stand-in signs no one in. */
    @Override
    public boolean requiresVerification() {
        return false;
    }

    /** There is no sign-in server to read the profile from, so the stored one stays. */
    @Override
    public void refreshProfile() {
    }

    @Override
    public String getDisplayName() {
        return username;
    }

    @Override
    public boolean isPasswordRequiredBeforeSignIn() {
        return false;
    }

    /** A stored session keeps no sign-in tokens: this stand-in signs no one in. */
    @Override
    public String getToken(String name) {
        return null;
    }

    public boolean enabled = true;

    /** The app's context for the session's requests; a stored session keeps none. */
    public android.content.Context context;

    /** The mailboxes linked to the account that were last fetched: none, as no server gives them. */
    public final List<com.yahoo.mobile.client.share.account.c.LinkedMailbox> linkedMailboxes = new ArrayList<>();

    /** A stored session keeps no crumb: this stand-in signs no one in. */
    @Override
    public String getCrumb() {
        return null;
    }

    /** No sign-in server gives a new crumb, so the refresh fails. */
    @Override
    public void refreshCrumb(AccountCallback callback) {
        callback.onFailure();
    }

    /** The account's notifications carry no tag; their id is made from the yid. */
    @Override
    public String getNotificationTag() {
        return null;
    }

    /** The user answered an account key prompt: nothing is kept of it here. */
    public void onAuthResponse() {
    }

    public String getCookieHeader(android.net.Uri uri) throws java.io.IOException {
        return getCookie(uri);
    }

    /** No one is signed in by this stand-in. */
    @Override
    public boolean isLoggedIn() {
        return false;
    }

    /** The authorization page is the sign-in service's, which is not rebuilt: nothing opens. */
    @Override
    public void authorize(android.app.Activity activity) {
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    /** Turns the account on or off in this app, and keeps that with the stored account. */
    public void toggleEnabled() {
        enabled = !enabled;
        if (storage != null) {
            storage.save(serialize());
        }
    }

    /** The Cookie header of the account's cookies for a URL: all of them, as they are kept. */
    public String getCookie(android.net.Uri uri) throws java.io.IOException {
        return android.text.TextUtils.join("; ", cookies);
    }

    /** A stored session keeps no scrumb. */
    public String getScrumb() {
        return null;
    }

    /** Marks the account as linked to this device or not, telling the session listener. */
    public void setLinked(boolean linked, AccountManager2.SessionListener listener) {
        this.linked = linked;
        if (listener != null) {
            listener.onLinkChanged(yid, linked);
        }
    }

    /** A stored session keeps no guid. */
    @Override
    public String getGuid() {
        return null;
    }

    @Override
    public String getYCookie() {
        return cookie("Y=");
    }

    @Override
    public String getTCookie() {
        return cookie("T=");
    }

    private String cookie(String prefix) {
        for (String cookie : cookies) {
            if (cookie.startsWith(prefix)) {
                return cookie;
            }
        }
        return null;
    }

    public String serialize() {
        try {
            return new JSONObject().put("username", username).put("yid", yid)
                    .put("cookies", new JSONArray(cookies)).put("enabled", enabled).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static AccountSession deserialize(String serialized, AccountStorage storage) throws JSONException {
        JSONObject json = new JSONObject(serialized);
        AccountSession session = new AccountSession(json.optString("username"), json.getString("yid"), storage);
        session.enabled = json.optBoolean("enabled", true);
        JSONArray cookies = json.optJSONArray("cookies");
        for (int i = 0; cookies != null && i < cookies.length(); i++) {
            session.cookies.add(cookies.getString(i));
        }
        return session;
    }

    @Override
    public String getId() {
        return yid;
    }

    /** Whether the account is the signed-in one: none is. */
    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public String getCookie() {
        return android.text.TextUtils.join("; ", cookies);
    }

    /** Opens the account's info screen. */
    @Override
    public void open(android.app.Activity activity) {
        activity.startActivity(new android.content.Intent(activity,
                com.yahoo.mobile.client.share.account.controller.activity.AccountInfoActivity.class)
                .putExtra("account_name", yid));
    }

    /** A new avatar goes to no server, so its upload fails. */
    public void loadAvatar(android.graphics.Bitmap avatar, AccountCallback callback) {
        callback.onAvatarLoading();
        callback.onAvatarLoadFailed();
    }

    /** No server takes the account's changes, so the request fails. */
    public void execute(com.yahoo.mobile.client.share.account.model.AccountRequest request, AccountCallback callback) {
        callback.onFailure();
    }

    /** The linked accounts that were last fetched: none, as no server gives them. */
    public List<com.yahoo.mobile.client.share.account.model.LinkedAccount> getLinkedAccounts() {
        return new ArrayList<>();
    }

    /** No server gives the linked accounts: the network error (0). */
    public void fetchLinkedAccounts(com.yahoo.mobile.client.share.account.model.LinkedAccount.Callback callback) {
        callback.onError(0);
    }

    /** No server unlinks an account: the network error (0). */
    public void unlinkAccount(com.yahoo.mobile.client.share.account.model.LinkedAccount linkedAccount,
            com.yahoo.mobile.client.share.account.model.LinkedAccount.Callback callback) {
        callback.onError(0);
    }
}
