package com.yahoo.mobile.client.android.adssdkyvap.videoads.events;

/**
 * The body and outcome of a request made through HttpHandler.
 */
public interface HttpResponse {

    String getResponseText();

    boolean isSuccess();
}
