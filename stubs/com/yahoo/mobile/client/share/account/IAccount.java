package com.yahoo.mobile.client.share.account;

/** Stand-in for the sign-in SDK's account as the account screen reads it (a sign-in service is not rebuilt). */
public interface IAccount {
    String getId();

    String getGuid();

    String getDisplayName();

    boolean isLoggedIn();
}
