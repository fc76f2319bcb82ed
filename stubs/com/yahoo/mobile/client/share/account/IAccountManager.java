package com.yahoo.mobile.client.share.account;

/**
 * Stand-in for the sign-in SDK's account manager interface (a sign-in service is not rebuilt):
 * the members that the finance SDK and the account receivers call.
 */
public interface IAccountManager {
    String getCurrentAccountId();

    Account2 getAccount(String accountId);

    String getBCookie();

    void setUsername(String username);
}
