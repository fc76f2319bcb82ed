package com.yahoo.homerun.account;

/**
 * The app's signed-in state, as the account broadcasts report it.
 */
public class AccountManager {

    private boolean signedIn;

    /** Signs the app in; the broadcasts name no account (null), the signed-in one is meant. */
    public synchronized void handleSignIn(String accountName) {
        signedIn = true;
    }

    public synchronized void handleSignOut() {
        signedIn = false;
    }

    public synchronized boolean isSignedIn() {
        return signedIn;
    }
}
