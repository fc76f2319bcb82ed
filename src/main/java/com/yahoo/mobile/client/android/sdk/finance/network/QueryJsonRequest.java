/*
 * Volley request that decodes a response body into an instance of the caller-given class with
 * Gson, then hands that object to the success listener. The Gson instance is built once, from the
 * supplied builder, when the request is constructed. Headers passed to setHeaders replace Volley's
 * default headers outright, and the body sent is always empty. Charset or malformed-JSON failures
 * during decoding are logged and returned as ParseError, so Volley routes them to the error
 * listener instead of the success listener.
 */
package com.yahoo.mobile.client.android.sdk.finance.network;

import com.android.volley.VolleyError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.yahoo.mobile.client.android.sdk.finance.util.DebugLog;

import java.io.UnsupportedEncodingException;
import java.util.Map;
import com.android.volley.AuthFailureError;

public class QueryJsonRequest<T, D> extends Request<T> {

    public QueryJsonRequest(int method, String url, Class<T> clazz, GsonBuilder gsonBuilder,
                            Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.gson = gsonBuilder.create();
        this.clazz = clazz;
        this.listener = listener;
    }

    private final Gson gson;
    private final Class<T> clazz;
    private final Response.Listener<T> listener;
    /**
     * Stays null until setHeaders is called; while null, getHeaders falls back to Volley's
     * defaults.
     */
    private Map<String, String> headers;

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return headers != null ? headers : super.getHeaders();
    }

    @Override
    public byte[] getBody() {
        // Returns a zero-length array whatever the HTTP method, so even a POST carries no payload.
        return new byte[0];
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        return super.parseNetworkError(volleyError);
    }

    @Override
    public void deliverError(VolleyError error) {
        super.deliverError(error);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // Decodes the bytes with the charset named in the response headers, or Volley's
            // default charset when none is declared.
            String json = new String(
                    response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            // The cache entry is derived from the response's own caching headers, so Volley's
            // cache follows the server's freshness rules.
            return Response.success(
                    gson.fromJson(json, clazz),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            DebugLog.e(e.getMessage());
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException jsonSyntaxException) {
            DebugLog.e(jsonSyntaxException.getMessage());
            return Response.error(new ParseError(jsonSyntaxException));
        }
    }
}
