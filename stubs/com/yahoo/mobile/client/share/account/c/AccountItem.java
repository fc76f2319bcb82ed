package com.yahoo.mobile.client.share.account.c;

/**
 * Stand-in for the sign-in SDK's account info item (a sign-in service is not rebuilt): its title,
 * its type (such as ENHANCED, which may need a challenge) and the page it opens.
 */
public class AccountItem {
    public String title;
    public String type;
    public String uri;
}
