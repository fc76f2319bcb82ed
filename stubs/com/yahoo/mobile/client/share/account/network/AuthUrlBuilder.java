package com.yahoo.mobile.client.share.account.network;

import android.net.Uri;

import com.yahoo.mobile.client.share.account.AccountManager;

/**
 * Stand-in for the sign-in SDK's signed URL builder (a sign-in service is not rebuilt): the user's
 * sign-in would sign the URL; this stand-in signs no one in, so it adds nothing.
 */
public class AuthUrlBuilder {
    public AuthUrlBuilder(AccountManager accountManager) {
    }

    public void setUsername(String username) {
    }

    public void setAccountId(String accountId) {
    }

    public void applyTo(Uri.Builder builder) {
    }

    private final java.util.Map<String, String> params = new java.util.LinkedHashMap<>();

    /** A parameter that goes on the URL as it is, in the order put. */
    public void put(String name, String value) {
        params.put(name, value);
    }

    public void appendTo(Uri.Builder builder) {
        for (java.util.Map.Entry<String, String> param : params.entrySet()) {
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        applyTo(builder);
    }
}
