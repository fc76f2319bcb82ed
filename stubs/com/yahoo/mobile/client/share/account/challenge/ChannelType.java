package com.yahoo.mobile.client.share.account.challenge;

/** Stand-in for the sign-in SDK's code channels (a sign-in service is not rebuilt): email or phone. */
public enum ChannelType {
    AEA,
    MOBILE
}
