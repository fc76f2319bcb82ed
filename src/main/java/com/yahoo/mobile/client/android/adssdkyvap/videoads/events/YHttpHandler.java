/*
 * Performs blocking GET and POST requests and asynchronous GET requests through OkHttp.
 * getHTTPRequest parses a URL string and calls fetchResponseFromURL, which wraps the raw response
 * that fetchHttpResponseFromURL gets from doGet or doPost. Only a status of exactly 200 gets
 * through; any other status is closed and becomes null. Every request gets its client from
 * getOkHttpClient, which returns the client held by VideoAdsSDKConfig when one is set and
 * otherwise builds a new client with 3-second timeouts and a fixed User-Agent. Network
 * IOExceptions from GET requests reach the caller, while most other failures are logged and turn
 * into null.
 */
package com.yahoo.mobile.client.android.adssdkyvap.videoads.events;

import android.content.Context;
import android.text.TextUtils;

import com.yahoo.mobile.client.android.adssdkyvap.videoads.resources.Constants;
import com.yahoo.mobile.client.android.adssdkyvap.videoads.resources.VideoAdsSDKConfig;
import com.yahoo.mobile.client.android.adssdkyvap.videoads.utils.OkHttpUtil;
import com.yahoo.mobile.client.android.adssdkyvap.videoads.utils.YLog;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class YHttpHandler implements HttpHandler {
    public static final String TAG = YHttpHandler.class.getSimpleName();
    /**
     * Applied only to clients built here; a client supplied by the config sends whatever
     * User-Agent it was set up with.
     */
    public static final String DEFAULT_USER_AGENT = "Mozilla/5.0 "
            + "(Linux; Android 9; Android SDK built for x86;) AppleWebKit/537.36 (KHTML, "
            + "like Gecko) Version/4.0 Chrome/30.0.0.0 Mobile Safari/537.36 "
            + "YahooMobileScreen/74 (Android Screen; 1.0.0)";
    public static YHttpHandler sInstance;
    /**
     * Set only by asyncRequest, to the client used for the latest asynchronous call.
     */
    public OkHttpClient client;


    public static synchronized YHttpHandler getInstance() {
        if (sInstance == null) {
            sInstance = new YHttpHandler();
        }
        return sInstance;
    }

    @Override
    public YHttpResponse getHTTPRequest(Context context, String url) throws IOException {
        YLog.i("videoadsdk_", "YHttpHandler:getHTTPRequest:" +
                        url,
                Constants.LogSensitivity.YAHOO_SENSITIVE);

        URI uri = null;
        try {
            if (!TextUtils.isEmpty(url)) {
                uri = new URI(url);
            }
        } catch (URISyntaxException e) {
            YLog.i("videoadsdk_", "URISyntaxException " + e.getMessage(),
                    Constants.LogSensitivity.YAHOO_SENSITIVE);
        }
        if (uri == null) return new YHttpResponse(null);

        return fetchResponseFromURL(uri, null, context, "GET", null);
    }

    @Override
    public YHttpResponse fetchResponseFromURL(URI uri, HashMap<String, String> headers,
                                              Context context, String method, byte[] postData) throws IOException {
        YHttpResponse resp = null;
        try {
            Response response = fetchHttpResponseFromURL(uri, headers, context, method, postData);

            // A null here, from a null URI, a failed request or a non-200 status, is passed on as
            // null and is not wrapped.
            if (response == null) return null;

            resp = new YHttpResponse(response);

            YLog.v("videoadsdk_",
                    "YHttpHandler:fetchResponseFromURL: The http response string is " +
                            resp.getResponseText(),
                    Constants.LogSensitivity.YAHOO_SENSITIVE);
        } catch (IOException e) {
            // IOException is rethrown unchanged; any other exception is logged and resp is
            // returned as it stands, which is null unless the failure came after wrapping.
            throw e;
        } catch (Exception e) {
            YLog.w("videoadsdk_",
                    "YHttpHandler:fetchResponseFromURL: Http connection failed! Exiting gracefully...",
                    Constants.LogSensitivity.YAHOO_SENSITIVE, e);
        }

        return resp;
    }

    @Override
    public Response fetchHttpResponseFromURL(URI uri, HashMap<String, String> headers,
                                         Context context, String method, byte[] postData) throws IOException {
        Response response = null;
        try {
            if (uri == null) {
                YLog.e("videoadsdk_", "YHttpHandler:fetchHttpResponseFromURL: The URI provided is null",
                        Constants.LogSensitivity.WHOLE_WORLD);
                return null;
            }

            // Null, empty or any case of "GET" does a GET; every other value, e.g. "PUT", sends a
            // POST with postData.
            if (method == null
                    || method.length() == 0
                    || method.equalsIgnoreCase("GET")) {
                response = doGet(context, uri, headers);
            } else {
                response = doPost(context, uri, headers, postData);
            }

            if (response == null) {
                return null;
            }

            int statusCode = response.code();
            // Only exactly 200 passes. For example, a 204, or a 302 that is not followed, is
            // logged, its response closed to release the connection, and null returned; clients
            // built here follow redirects, so a 301 leading to a 200 page passes.
            if (statusCode != 200) {
                YLog.e("videoadsdk_",
                        "YHttpHandler:fetchHttpResponseFromURL: Http response status code is not OK! " +
                                "Received response status code is " + statusCode,
                        Constants.LogSensitivity.WHOLE_WORLD);
                response.close();
                return null;
            }
            YLog.i("videoadsdk_",
                    "YHttpHandler:fetchHttpResponseFromURL: The response status code is OK",
                    Constants.LogSensitivity.WHOLE_WORLD);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            YLog.w("videoadsdk_",
                    "YHttpHandler:fetchHttpResponseFromURL: Http connection failed! Exiting gracefully...",
                    Constants.LogSensitivity.WHOLE_WORLD, e);
            return null;
        }
        return response;
    }

    private Response doGet(Context context, URI uri, HashMap<String, String> headers)
            throws IOException {
        URL url = null;
        try {
            url = uri.toURL();
        } catch (MalformedURLException e) {
            YLog.e("videoadsdk_", "YHttpHandler:doGet: " +
                    "The url " + uri + " is invalid! Can't proceed with the GET request",
                    Constants.LogSensitivity.YAHOO_SENSITIVE, e);
            return null;
        }

        // builder.headers below replaces every header on the request with this set; for clients
        // built here, the interceptor then replaces any User-Agent given.
        Headers headersOk = OkHttpUtil.toHeaders(headers, true);
        if (headersOk.size() == 0) {
            YLog.w("videoadsdk_",
                    "YHttpHandler:doGet: No headers provided. Make sure that this is intentional!",
                    Constants.LogSensitivity.YAHOO_SENSITIVE);
        }

        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.headers(headersOk);
        Request request = builder.build();

        Response response = null;
        try {
            response = getOkHttpClient().newCall(request).execute();
            YLog.i("videoadsdk_", "YHttpHandler:doGet: Http request status code is : " +
                    response.code(), Constants.LogSensitivity.YAHOO_SENSITIVE);
        } catch (SSLException e) {
            throw e;
        } catch (IOException e) {
            YLog.e("videoadsdk_", "YHttpHandler:doGet: request could not be executed due" +
                    " to cancellation, a connectivity problem or timeout " + e,
                    Constants.LogSensitivity.YAHOO_SENSITIVE);
            throw e;
        } catch (Exception e) {
            YLog.e("videoadsdk_",
                    "YHttpHandler:doGet: " +
                            "A network issue or some unknown problem occurred..."
                            + e.getMessage() + " !", Constants.LogSensitivity.YAHOO_SENSITIVE, e);

            YLog.e("videoadsdk_",
                    "YHttpHandler:doGet: The URL hit is " + uri, Constants.LogSensitivity.YAHOO_SENSITIVE);
            YLog.e("videoadsdk_",
                    "YHttpHandler:doGet: The headers used are " +
                            headersOk.toString(), Constants.LogSensitivity.YAHOO_SENSITIVE);
        }

        if (response != null) {
            YLog.v("videoadsdk_",
                    "YHttpHandler:doGet: The status of http response received is " +
                            response.code(), Constants.LogSensitivity.YAHOO_SENSITIVE);
        }

        return response;
    }

    /**
     * Unlike doGet, every exception from executing the call is caught, so a POST network failure
     * returns null instead of throwing.
     */
    private Response doPost(Context context, URI uri, HashMap<String, String> headers,
                        byte[] postData) {
        URL url = null;
        try {
            url = uri.toURL();
        } catch (MalformedURLException e) {
            YLog.e("videoadsdk_", "YHttpHandler:doPost: " +
                            "The url " + uri + " is invalid! Can't proceed with the POST request",
                    Constants.LogSensitivity.YAHOO_SENSITIVE, e);
            return null;
        }

        Headers headersOk = OkHttpUtil.toHeaders(headers, true);
        if (headersOk.size() == 0) {
            YLog.w("videoadsdk_", "YHttpHandler:doPost: " +
                    "No headers provided. Make sure that this is intentional!",
                    Constants.LogSensitivity.YAHOO_SENSITIVE);
        }

        // The body is always labelled as UTF-8 JSON, whatever postData holds.
        RequestBody postRequestBody = RequestBody.create(JSON, postData);
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.headers(headersOk);
        builder.post(postRequestBody);
        Request request = builder.build();

        Response response = null;
        try {
            response = getOkHttpClient().newCall(request).execute();
        } catch (Exception e) {
            YLog.e("videoadsdk_",
                    "YHttpHandler:doPost: A network issue or some unknown problem occurred..."
                            + e.getMessage() + " !", Constants.LogSensitivity.YAHOO_SENSITIVE, e);
            YLog.e("videoadsdk_", "YHttpHandler:doPost: The URL hit is " + uri,
                    Constants.LogSensitivity.YAHOO_SENSITIVE);
            YLog.e("videoadsdk_", "YHttpHandler:doPost: The headers used are " +
                    headersOk.toString(), Constants.LogSensitivity.YAHOO_SENSITIVE);
        }

        if (response != null) {
            YLog.v("videoadsdk_", "YHttpHandler:doPost: The status of http response received is " +
                    response.code(), Constants.LogSensitivity.YAHOO_SENSITIVE);
        }

        return response;
    }

    @Override
    public Call asyncRequest(String url, HashMap<String, String> headers, Callback callback) {
        Headers headersOk = OkHttpUtil.toHeaders(headers, true);
        if (headersOk.size() == 0) {
            YLog.w("videoadsdk_",
                    "YHttpHandler:doGet: No headers provided. Make sure that this is intentional!",
                    Constants.LogSensitivity.YAHOO_SENSITIVE);
        }

        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.headers(headersOk);
        Request request = builder.build();

        client = getOkHttpClient();
        Call call = client.newCall(request);
        call.enqueue(callback);
        return call;
    }

    private OkHttpClient getNewInstance(String userAgent) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Connect and read each time out after 3000 ms; e.g. a server that accepts the connection
        // but sends nothing for 3 s fails with an IOException.
        builder.connectTimeout(3000L, TimeUnit.MILLISECONDS);
        builder.readTimeout(3000L, TimeUnit.MILLISECONDS);
        builder.addInterceptor(new UserAgentInterceptor(userAgent));
        builder.followRedirects(true);
        // Redirects are followed, including those that switch between HTTP and HTTPS.
        builder.followSslRedirects(true);
        return builder.build();
    }

    /**
     * Without a config client, a new OkHttpClient with its own connection pool is built on every
     * call, so pooled connections are not shared across requests.
     */
    private OkHttpClient getOkHttpClient() {
        String userAgent;

        if (VideoAdsSDKConfig.getInstance() != null &&
                VideoAdsSDKConfig.getInstance().getOkHttpClient() != null) {
            // The config's client is used as is, so the timeouts, redirect settings and User-Agent
            // from getNewInstance do not apply to it.
            return VideoAdsSDKConfig.getInstance().getOkHttpClient();
        } else {
            userAgent = DEFAULT_USER_AGENT;
        }

        return getNewInstance(userAgent);
    }

    public class UserAgentInterceptor implements Interceptor {
        public final String userAgent;

        public UserAgentInterceptor(String userAgent) {
            this.userAgent = userAgent;
        }

        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request originalRequest = chain.request();
            // Rebuild the request with the same url, method, body and tags, overriding the User-Agent header
            Request requestWithUserAgent = originalRequest.newBuilder()
                    .header("User-Agent", userAgent)
                    .build();
            return chain.proceed(requestWithUserAgent);
        }
    }
}
