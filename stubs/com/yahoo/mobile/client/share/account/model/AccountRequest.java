package com.yahoo.mobile.client.share.account.model;

/** Stand-in for the sign-in SDK's account update request (a sign-in service is not rebuilt): the profile fields to change. */
public class AccountRequest {
    public final String nickname;

    AccountRequest(String nickname) {
        this.nickname = nickname;
    }
}
