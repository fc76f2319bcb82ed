package com.yahoo.mobile.client.android.adssdkyvap.videoads.events;

import android.content.Context;

import java.io.IOException;
import java.net.URI;
import java.util.HashMap;

import m0.f;
import m0.g;
import m0.h0_2;
import m0.z_2;

/**
 * HTTP operations used by the events code. Blocking methods throw IOException; asyncRequest
 * reports through the callback.
 */
public interface HttpHandler {
    /**
     * Media type applied to every POST body.
     */
    z_2 JSON = z_2.b("application/json; charset=utf-8");

    HttpResponse getHTTPRequest(Context context, String url) throws IOException;

    HttpResponse fetchResponseFromURL(URI uri, HashMap<String, String> headers, Context context,
                                      String method, byte[] postData) throws IOException;

    h0_2 fetchHttpResponseFromURL(URI uri, HashMap<String, String> headers, Context context,
                                  String method, byte[] postData) throws IOException;

    f asyncRequest(String url, HashMap<String, String> headers, g callback);

}
