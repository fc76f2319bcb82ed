package com.yahoo.mobile.client.share.account;

/** Stand-in for the sign-in SDK's account actions (a sign-in service is not rebuilt): how an action ends. */
public final class AccountActions {
    private AccountActions() {
    }

    public interface AccountActionListener {
        void onComplete();

        void onCancel();
    }
}
