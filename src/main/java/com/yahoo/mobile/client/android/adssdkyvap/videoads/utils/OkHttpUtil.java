package com.yahoo.mobile.client.android.adssdkyvap.videoads.utils;

import com.yahoo.mobile.client.android.adssdkyvap.videoads.resources.Constants;

import java.io.IOException;
import java.util.Map;

import m0.h0_2;
import m0.w;

/** OkHttpUtil class with helper methods that convert
 * and parse response and other headers */
public class OkHttpUtil {

    /** util function to extract body content from okHTTP response */
    public static String getResponseBody(h0_2 response) {
        String responseBody = null;

        try {
            // The following get string closes the response, so it can be used
            // only once
            responseBody = response.Q.string();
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
    public static w toHeaders(Map<String, String> headers, boolean enableLogging) {
        // A null map gives an empty header set, not null.
        w.a headerBuilder = new w.a();

        if (null == headers) {
            return headerBuilder.a();
        }

        for (Map.Entry<String, String> entry : headers.entrySet()) {
            String headerKey = entry.getKey();
            String headerValue = entry.getValue();

            // Add the header to the request
            headerBuilder.a(entry.getKey(), entry.getValue());
            if (enableLogging) {
                YLog.d("videoadsdk_",
                        "YHttpHandler:doGet: Http Get Header : " + headerKey
                                + " -> " + headerValue,
                        Constants.LogSensitivity.YAHOO_SENSITIVE);
            }
        }
        return headerBuilder.a();
    }
}
