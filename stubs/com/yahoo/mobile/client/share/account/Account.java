package com.yahoo.mobile.client.share.account;

/** Stand-in for the sign-in SDK's account (a sign-in service is not rebuilt): an account known on this device. */
public interface Account {
    String getUsername();

    String getYid();

    /** The name that the account manager knows the account by (its yid). */
    String getAccountName();
}
