package com.yahoo.mobile.client.share.account;

/** Stand-in for the sign-in SDK's account (a sign-in service is not rebuilt): an account known on this device. */
public interface Account {
    String getUsername();

    String getYid();

    /** The name that the account manager knows the account by (its yid). */
    String getAccountName();

    /** Whether the account must be verified again before its pages can be shown embedded. */
    boolean requiresVerification();

    /** Reads the account's profile from the sign-in server again. */
    void refreshProfile();

    /** The name that account lists show. */
    String getDisplayName();

    /** Whether the user must enter the password before this account signs in again. */
    boolean isPasswordRequiredBeforeSignIn();

    /** Whether the account is on in this app; one turned off stays stored. */
    boolean isEnabled();

    /** One of the account's sign-in tokens, by name. */
    String getToken(String name);

    /** Whether the account's sign-in is current on this device. */
    boolean isLoggedIn();

    /** The crumb that signs the account's requests to the sign-in server. */
    String getCrumb();

    /** Fetches a new crumb from the sign-in server. */
    void refreshCrumb(AccountCallback callback);

    /** The tag of the account's notifications. */
    String getNotificationTag();

    /** Opens the page that authorizes this app for the account. */
    void authorize(android.app.Activity activity);
}
