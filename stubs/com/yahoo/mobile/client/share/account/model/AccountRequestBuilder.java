package com.yahoo.mobile.client.share.account.model;

/** Stand-in for the sign-in SDK's account request builder (a sign-in service is not rebuilt). */
public class AccountRequestBuilder {
    private String nickname;

    public AccountRequestBuilder setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    public AccountRequest build() {
        return new AccountRequest(nickname);
    }
}
