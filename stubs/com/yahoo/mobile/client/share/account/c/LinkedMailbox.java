package com.yahoo.mobile.client.share.account.c;

/** Stand-in for the sign-in SDK's linked mailbox (a sign-in service is not rebuilt): its address. */
public class LinkedMailbox {
    public String email;
}
