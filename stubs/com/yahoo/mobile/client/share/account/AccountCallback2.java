package com.yahoo.mobile.client.share.account;

/**
 * Stand-in for the sign-in SDK's account callback (a sign-in service is not rebuilt): the app's
 * callback that the sign-in page answers a scrumb request to; the app sets none here.
 */
public interface AccountCallback2 {
}
