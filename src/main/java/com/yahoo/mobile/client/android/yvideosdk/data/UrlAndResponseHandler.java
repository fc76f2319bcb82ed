/*
 * Pairs a URL string with a response-handler class. Both values are fixed at construction and are
 * not validated.
 */
package com.yahoo.mobile.client.android.yvideosdk.data;

public class UrlAndResponseHandler {

    private final String url;
    private final Class responseHandler;

    public UrlAndResponseHandler(String url, Class responseHandler) {
        this.url = url;
        this.responseHandler = responseHandler;
    }

    public String getUrl() {
        return url;
    }

    public Class getResponseHandler() {
        return responseHandler;
    }
}
