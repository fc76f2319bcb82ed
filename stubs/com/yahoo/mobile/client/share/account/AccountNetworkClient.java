package com.yahoo.mobile.client.share.account;

import com.yahoo.mobile.client.share.account.network.exception.AccountException;

import java.util.Map;

/**
 * Stand-in for the sign-in SDK's network client (a sign-in service is not rebuilt): no sign-in
 * server answers, so each request fails with the network error (102).
 */
public class AccountNetworkClient {
    public String post(String url, Map<String, String> headers, String body) throws AccountException {
        throw new AccountException(102, "No sign-in service", url);
    }
}
