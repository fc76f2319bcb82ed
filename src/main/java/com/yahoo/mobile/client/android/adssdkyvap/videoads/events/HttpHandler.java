/*
 * Declares the HTTP operations used by the events package; YHttpHandler implements them over
 * OkHttp.
 */
package com.yahoo.mobile.client.android.adssdkyvap.videoads.events;

import android.content.Context;

import java.io.IOException;
import java.net.URI;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.MediaType;

public interface HttpHandler {
    /**
     * YHttpHandler sends every POST body with this media type.
     */
    MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    HttpResponse getHTTPRequest(Context context, String url) throws IOException;

    /**
     * In YHttpHandler this wraps the raw response returned by fetchHttpResponseFromURL.
     */
    HttpResponse fetchResponseFromURL(URI uri, HashMap<String, String> headers, Context context,
                                      String method, byte[] postData) throws IOException;

    Response fetchHttpResponseFromURL(URI uri, HashMap<String, String> headers, Context context,
                                  String method, byte[] postData) throws IOException;

    Call asyncRequest(String url, HashMap<String, String> headers, Callback callback);

}
