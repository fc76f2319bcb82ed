package com.yahoo.mobile.client.android.sdk.finance.network;

import com.android.volley.ac;
import com.android.volley.m;
import com.android.volley.o;
import com.android.volley.p;
import com.android.volley.v;
import com.android.volley.w;
import com.android.volley.x;
import com.google.gson.JsonSyntaxException;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.yahoo.mobile.client.android.sdk.finance.util.DebugLog;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Volley request that parses the response body as JSON into clazz with Gson and hands the result
 * to listener.
 */
public class QueryJsonRequest<T, D> extends p<T> {

    public QueryJsonRequest(int method, String url, Class<T> clazz, GsonBuilder gsonBuilder,
                            x<T> listener, w errorListener) {
        super(method, url, errorListener);
        this.gson = gsonBuilder.create();
        this.clazz = clazz;
        this.listener = listener;
    }

    private final Gson gson;
    private final Class<T> clazz;
    private final x<T> listener;
    /**
     * Null until setHeaders is called, in which case getHeaders falls back to the superclass
     * headers.
     */
    private Map<String, String> headers;

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers != null ? headers : super.getHeaders();
    }

    @Override
    public byte[] getBody() {
        // Always sends an empty body, whatever the HTTP method.
        return new byte[0];
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }

    @Override
    protected ac parseNetworkError(ac volleyError) {
        return super.parseNetworkError(volleyError);
    }

    @Override
    public void deliverError(ac error) {
        super.deliverError(error);
    }

    @Override
    protected v<T> parseNetworkResponse(m response) {
        try {
            // Decodes the raw bytes with the charset taken from the response headers before Gson
            // sees them.
            String json = new String(
                    response.b,
                    com.android.volley.toolbox.k.a(response.c));
            return v.a(
                    gson.fromJson(json, clazz),
                    com.android.volley.toolbox.k.a(response));
        } catch (UnsupportedEncodingException e) {
            DebugLog.e(e.getMessage());
            // Both an unknown charset and malformed JSON turn into a parse error for the error
            // listener instead of being thrown.
            return v.a(new o(e));
        } catch (JsonSyntaxException jsonSyntaxException) {
            DebugLog.e(jsonSyntaxException.getMessage());
            return v.a(new o(jsonSyntaxException));
        }
    }
}
