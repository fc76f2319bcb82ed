/*
 * Extends AbstractAccountAuthenticator so that an authenticator can be bound for the account type,
 * yet each of its seven request methods throws UnsupportedOperationException instead of answering
 * through the response or a bundle. None of the methods touches the response object or the
 * context, so callers reached through the account manager get a failure, never a result.
 */
package com.yahoo.mobile.client.android.homerun.sync;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.content.Context;
import android.os.Bundle;

/**
 * Authenticator of the older app's account type, bound through HomeRunAuthenticatorService.
 * Sign-in is not part of this app: it holds no credentials, so every request that
 * the system passes on is refused.
 */
public class HomeRunAuthenticator extends AbstractAccountAuthenticator {

    /**
     * The context goes only to the base class; this class keeps no state of its own.
     */
    public HomeRunAuthenticator(Context context) {
        super(context);
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
            String[] requiredFeatures, Bundle options) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType,
            Bundle options) {
        // No token is ever issued for any account or token type.
        throw new UnsupportedOperationException();
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        // Even the label lookup throws, so no token type gets a display name.
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType,
            Bundle options) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
        // Feature checks throw as well, so no feature is reported as held.
        throw new UnsupportedOperationException();
    }
}
