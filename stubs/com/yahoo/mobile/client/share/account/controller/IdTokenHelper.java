package com.yahoo.mobile.client.share.account.controller;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the sign-in SDK's identity provider login (a sign-in service is not rebuilt): a
 * provider's helper gets an ID token for an account and tells its listener the handoff.
 * IdTokenProviderFactory makes none here, as no identity provider is rebuilt.
 */
public abstract class IdTokenHelper {

    /** Told when the provider's handoff is ready or the provider login is to be tried again. */
    public interface IdTokenListener {
        void onHandoffReady(HandoffResult handoffResult);

        void onRetry();
    }

    /** Starts the provider's login for the account id. */
    public abstract void start(Activity activity, IdTokenListener listener, String accountId);

    /** Hands the provider login screen's result (request codes 2000 to 2999) to the helper. */
    public abstract void handleResult(int requestCode, int resultCode, Intent data);

    /** Tells the requester of the ID token how the request ended. */
    public abstract void notifyResult(int resultCode, Intent data);
}
