package com.yahoo.mobile.client.share.account.net;

import android.net.Uri;

import com.yahoo.mobile.client.share.account.AccountManager2;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the sign-in SDK's URL parameter builder (a sign-in service is not rebuilt): it
 * gathers query parameters in the order they are put and appends them to a URL.
 */
public class AuthUrlBuilder {
    private final Map<String, String> params = new LinkedHashMap<>();

    public AuthUrlBuilder(AccountManager2 accountManager) {
    }

    public AuthUrlBuilder put(String name, String value) {
        params.put(name, value);
        return this;
    }

    /** The account's user parameters: this stand-in signs no one in, so there are none. */
    public AuthUrlBuilder addUserParams(String yid) {
        return this;
    }

    /** The account's sign-in parameters: this stand-in signs no one in, so there are none. */
    public AuthUrlBuilder addAuthParams(String yid) {
        return this;
    }

    public void appendTo(Uri.Builder builder) {
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
    }
}
