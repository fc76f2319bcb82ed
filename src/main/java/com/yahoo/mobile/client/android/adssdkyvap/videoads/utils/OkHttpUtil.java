package com.yahoo.mobile.client.android.adssdkyvap.videoads.utils;

import com.yahoo.mobile.client.android.adssdkyvap.videoads.resources.Constants;

import java.io.IOException;
import java.util.Map;

import okhttp3.Response;
import okhttp3.Headers;

/** OkHttpUtil class with helper methods that convert
 * and parse response and other headers */
public class OkHttpUtil {

    /** util function to extract body content from okHTTP response */
    public static String getResponseBody(Response response) {
        String responseBody = null;

        try {
            // The following get string closes the response, so it can be used
            // only once
            responseBody = response.body().string();
        } catch (IOException e) {
            YLog.e("videoadsdk_",
                    "YHttpHandler:getResponseBody: Received an IOException and entity is null, while trying to parse the http response. Giving up!",
                    Constants.LogSensitivity.YAHOO_SENSITIVE, e);
        }

        // logging the response with YAHOO_SENSITIVE sensitivity
        YLog.d("videoadsdk_", responseBody, Constants.LogSensitivity.YAHOO_SENSITIVE);
        return responseBody;
    }

    /** util function that converts headers to OkHttp headers */
    public static Headers toHeaders(Map<String, String> headers, boolean enableLogging) {
        // A null map gives an empty header set, not null.
        Headers.Builder headerBuilder = new Headers.Builder();

        if (null == headers) {
            return headerBuilder.build();
        }

        for (Map.Entry<String, String> entry : headers.entrySet()) {
            String headerKey = entry.getKey();
            String headerValue = entry.getValue();

            // Add the header to the request
            headerBuilder.add(entry.getKey(), entry.getValue());
            if (enableLogging) {
                YLog.d("videoadsdk_",
                        "YHttpHandler:doGet: Http Get Header : " + headerKey
                                + " -> " + headerValue,
                        Constants.LogSensitivity.YAHOO_SENSITIVE);
            }
        }
        return headerBuilder.build();
    }
}
