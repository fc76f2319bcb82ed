package com.yahoo.mobile.client.share.account;

/** Stand-in for the sign-in SDK's listener of account changes (a sign-in service is not rebuilt). */
public interface AccountChangeListener {
    void onAccountChanged(int errorCode);
}
