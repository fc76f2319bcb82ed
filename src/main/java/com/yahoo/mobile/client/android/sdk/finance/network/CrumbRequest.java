package com.yahoo.mobile.client.android.sdk.finance.network;

import com.android.volley.m;
import com.android.volley.o;
import com.android.volley.p;
import com.android.volley.toolbox.k;
import com.android.volley.v;
import com.android.volley.w;
import com.android.volley.x;
import com.yahoo.mobile.client.android.sdk.finance.util.DebugLog;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Custom request to return raw String
 */
public class CrumbRequest extends p<String> {
    private final Map<String, String> headers;
    private final x<String> listener;

    /**
     * Headers may be null, in which case the request's default headers are sent.
     */
    public CrumbRequest(String url, Map<String, String> headers, x<String> listener, w errorListener) {
        // method 0 is GET
        super(0, url, errorListener);
        this.headers = headers;
        this.listener = listener;
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers != null ? headers : super.getHeaders();
    }
    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }

    @Override
    protected v<String> parseNetworkResponse(m response) {
        v<String> result;
        try {
            // Decodes the body with the charset named in the response headers rather than assuming
            // one.
            String jsonString = new String(response.b, k.a(response.c));
            // Passing the cache entry parsed from the response lets the normal cache rules apply
            // to this request.
            result = v.a(jsonString, k.a(response));
        } catch (UnsupportedEncodingException e) {
            DebugLog.e(e.getMessage());
            // An unknown charset is turned into a parse error, so the error listener runs instead
            // of the success listener.
            result = v.a(new o(e));
        }

        return result;
    }
}
