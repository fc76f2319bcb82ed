/*
 * Holds the account name and a logged-in flag. signIn and signOut set both together under the
 * instance lock, so each getter call sees the pair as one of those calls left it.
 */
package com.yahoo.doubleplay.account;

/**
 * The news stream's signed-in account, as the account broadcasts report it.
 */
public class AccountManager {

    private String accountName;
    private boolean loggedIn;

    public synchronized void signIn(String accountName) {
        this.accountName = accountName;
        this.loggedIn = true;
    }

    public synchronized void signOut() {
        // Cleared on sign-out, so getAccountName returns null whenever isLoggedIn is false,
        // including before any signIn.
        this.accountName = null;
        this.loggedIn = false;
    }

    public synchronized boolean isLoggedIn() {
        return loggedIn;
    }

    public synchronized String getAccountName() {
        return accountName;
    }
}
