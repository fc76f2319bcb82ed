package com.yahoo.mobile.client.share.account;

/** Stand-in for the sign-in SDK's crumb refresh callback (a sign-in service is not rebuilt): the new crumb, or a failure. */
public interface AccountCallback {
    void onSuccess(String accessCrumb);

    void onFailure();
}
