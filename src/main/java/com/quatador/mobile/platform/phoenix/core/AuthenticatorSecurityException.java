/*
 * Wraps a SecurityException raised around AccountManager and appends a hint to its message. The
 * hint is built from the authenticators registered on the device.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.accounts.AccountManager;
import android.accounts.AuthenticatorDescription;

public class AuthenticatorSecurityException extends SecurityException {
    /**
     * Queried only when the message is built, so the listed authenticators are the ones registered
     * at that moment.
     */
    private final AccountManager mAccountManager;

    public AuthenticatorSecurityException(SecurityException se, AccountManager accountManager) {
        super(se);
        mAccountManager = accountManager;
    }

    /**
     * Get message describing other authenticators registered in AccountManager (if any)
     * @return a hint on signing certificates if a matching authenticator is registered, otherwise a
     * message appended by the list of other authenticators in AccountManager
     */
    public String getAuthenticatorPrompt() {
        final String authenticatorMessage = "Other authenticators registered with AccountManager are: \n";
        StringBuilder message = new StringBuilder(authenticatorMessage);

        // The first authenticator whose type starts with either account-type prefix ends the loop
        // with the signing-certificate hint naming its package. If none matches, every registered
        // type is listed, and the "not found" line is placed before that list.
        for (AuthenticatorDescription authDesc : mAccountManager.getAuthenticatorTypes()) {
            if (authDesc.type.startsWith("com.yahoo.mobile.client.share.account") || authDesc.type.startsWith("com.quatador.mobile.phoenix")) {
                return "If seeing error message \\'caller uid is different than the authenticator\\'s uid\\',\\n\n" +
                        "        compare current application\\'s signing certificate against " + authDesc.packageName + "\\'s signing certificate\\n\n" +
                        "        If they are different, try uninstalling " + authDesc.packageName + " and running your application again.\\n\n" +
                        "        You cannot have two apps on the device signed with different certificates.\\n See \n" +
                        "https://git.example/mobile/sdk-android#securityexception-on-debug-builds \n" +
                        "for more information";
            } else {
                message.append("\t").append(authDesc.type).append("\n");
            }
        }

        final String dupeAuthenticator =
                "Authenticator for account type 'com.yahoo.mobile.client.share.account' or 'com.quatador.mobile.phoenix' not found.\n";
        message.insert(0, dupeAuthenticator);
        return message.toString();
    }

    @Override
    public String getMessage() {
        // SecurityException(Throwable) takes the cause's toString() as its message, so the wrapped
        // exception's text comes first, followed by the authenticator hint.
        return super.getMessage() + "\n" + getAuthenticatorPrompt();
    }
}
