package com.yahoo.mobile.client.share.account;

/**
 * Stand-in for the sign-in SDK's account manager interface (a sign-in service is not rebuilt):
 * the members that the finance SDK, the account receivers and the cards' settings screens call.
 */
public interface IAccountManager {
    String getCurrentAccountId();

    Account2 getAccount(String accountId);

    /** The account that is signed in, or null. */
    Account2 getCurrentAccount();

    String getBCookie();

    void setUsername(String username);
}
