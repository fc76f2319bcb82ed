/*
 * Volley GET request that returns the response body as a plain string. The body is decoded with
 * the charset named in the response headers and paired with cache entries parsed from those
 * headers. The string is then handed to the caller's listener.
 */
package com.yahoo.mobile.client.android.sdk.finance.network;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.Response;
import com.yahoo.mobile.client.android.sdk.finance.util.DebugLog;

import java.io.UnsupportedEncodingException;
import java.util.Map;
import com.android.volley.AuthFailureError;

/**
 * Custom request to return raw String
 */
public class CrumbRequest extends Request<String> {
    private final Map<String, String> headers;
    private final Response.Listener<String> listener;

    public CrumbRequest(String url, Map<String, String> headers, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // method 0 is GET
        super(0, url, errorListener);
        this.headers = headers;
        this.listener = listener;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Caller headers replace Volley's defaults rather than adding to them, and a null map
        // falls back to the defaults.
        return headers != null ? headers : super.getHeaders();
    }
    @Override
    protected void deliverResponse(String response) {
        // The listener is not checked for null and is only called for successful responses.
        listener.onResponse(response);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        Response<String> result;
        try {
            // When Content-Type names no charset, parseCharset falls back to Volley's default
            // charset.
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            result = Response.success(jsonString, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            DebugLog.e(e.getMessage());
            // An unsupported charset name ends here, so the error listener receives a ParseError
            // and the success listener is never called.
            result = Response.error(new ParseError(e));
        }

        return result;
    }
}
