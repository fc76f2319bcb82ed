/*
 * Base Volley request for the finance YQL endpoints. parseNetworkResponse decodes the body and
 * sets the cache expiry times. deliverResponse then streams the JSON through YQLItemIterator,
 * passes each item to the subclass's parse, validates it and reports to the receiver. mock feeds
 * an asset file through the same delivery path.
 */
package com.yahoo.mobile.client.android.sdk.finance.query;

import android.content.res.AssetManager;

import com.android.volley.VolleyError;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.Response;
import com.google.gson.stream.JsonReader;
import com.yahoo.mobile.client.android.sdk.finance.model.InvalidItemException;
import com.yahoo.mobile.client.android.sdk.finance.model.Validatable;
import com.yahoo.mobile.client.android.sdk.finance.network.FinanceClient;
import com.yahoo.mobile.client.android.sdk.finance.util.DebugLog;
import com.yahoo.mobile.client.android.sdk.finance.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.io.IOException;

public abstract class YQLQuery<T> extends Request<String> {
    private final YQLItemReceiver<T> receiver;
    private final long hardTTLMS;
    private final long softTTLMS;
    /**
     * Stays true until a network fetch completes, so that parseNetworkResponse can tell a cache
     * hit from a fresh response.
     */
    private boolean respondedFromCache;

    /**
     * Set in parseNetworkResponse, which Volley runs before deliverResponse reads these values.
     */
    protected long clientTimeMS = 0;
    protected long serverTimeMS = 0;

    protected YQLQuery(YQLItemReceiver<T> receiver, Object tag, int method,
            String endpoint, long softTTLMS, long hardTTLMS) {
        super(method, endpoint, null);
        this.receiver = receiver;
        this.softTTLMS = softTTLMS;
        this.hardTTLMS = hardTTLMS;
        setTag(tag);
        // Caching is on only when a TTL is positive. When both are 0, nothing is stored. A cached
        // request starts out assuming a cache hit.
        setShouldCache(softTTLMS > 0 || hardTTLMS > 0);
        respondedFromCache = shouldCache();
    }

    public final void enqueue() {
        FinanceClient.sharedInstance.enqueueOAuthGet(this);
    }

    public final void mock(AssetManager mockRoot) {
        String path = mockFilename();

        DebugLog.d("Mocking response from " + path);

        try {
            InputStream that = mockRoot.open(path);

            ByteArrayOutputStream loaded = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            // Copies the asset in 4096-byte chunks until read returns no more data.
            while ((read = that.read(buffer, 0, buffer.length)) > 0) {
                loaded.write(buffer, 0, read);
            }
            that.close();

            deliverResponse(new String(loaded.toByteArray(), StringUtils.UTF_8));
        } catch (Exception e) {
            // Failures in opening or reading the asset, and anything thrown during delivery, go to
            // onError.
            receiver.onError(this, e);
        }
    }

    @Override
    protected void deliverResponse(String rawXML) {
        ArrayList<T> items = new ArrayList<T>();

        JsonReader reader = new JsonReader(new StringReader(rawXML));

        Exception thrown = null;
        boolean invalid = false;

        YQLItemIterator iterator = new YQLItemIterator(reader);

        try {
            while (iterator.each()) {
                // parse runs once for each item the iterator yields and must consume exactly that
                // value. Every item must implement Validatable; otherwise the ClassCastException
                // ends the loop through the outer catch.
                for (T newItem : parse(reader, clientTimeMS)) {
                    try {
                        ((Validatable) newItem).validate();
                        items.add(newItem);
                    } catch (InvalidItemException e) {
                        DebugLog.e(e.toString());
                        invalid = true;
                    }
                }
            }
        } catch (Exception e) {
            thrown = e;
            invalid = true;
        }

        if (items.isEmpty() | invalid) {
            DebugLog.d("Response: " + rawXML);
        }

        // A partial parse calls onReceive and then onError. A clean response with no items still
        // calls onReceive with an empty list. The created stamp from the query is preferred over
        // the HTTP date.
        if (items.size() > 0 || thrown == null) {
            receiver.onReceive(this, items, clientTimeMS,
                    iterator.createdTimeMS == 0 ? serverTimeMS : iterator.createdTimeMS);
        }

        if (thrown != null) {
            DebugLog.e(thrown.toString());

            for (StackTraceElement element : thrown.getStackTrace()) {
                DebugLog.e(element.toString());
            }

            receiver.onError(this, thrown);
        }
    }

    // Called on failure
    @Override
    public final void deliverError(VolleyError error) {
        receiver.onError(this, error);
    }

    // Parses the raw network response before deliverResponse is called.
    @Override
    protected final Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            long thisClientTimeMS = System.currentTimeMillis();
            String parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));

            Cache.Entry volleyCacheEntry = HttpHeaderParser.parseCacheHeaders(response);
            serverTimeMS = volleyCacheEntry.serverDate;

            // On a cache hit, the server date is used as the client time, so expiry counts from
            // when the response was first served. For example, a QuotesHistoryQuery response dated
            // T gets softTtl T+10000 and ttl T+604800000.
            if (respondedFromCache) {
                clientTimeMS = serverTimeMS;
            } else {
                clientTimeMS = thisClientTimeMS;
            }

            volleyCacheEntry.softTtl = clientTimeMS + softTTLMS;
            volleyCacheEntry.ttl = clientTimeMS + hardTTLMS;

            return Response.success(parsed, volleyCacheEntry);
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    public final void addMarker(String tag) {
        super.addMarker(tag);

        // A completed HTTP fetch means the response did not come from cache
        if (tag.equals("network-http-complete")) {
            respondedFromCache = false;
        }
    }

    /**
     * Reads the one item value that YQLItemIterator has positioned the reader on, and returns the
     * objects built from it.
     */
    abstract protected Iterable<T> parse(JsonReader reader, long clientTimeMS) throws IOException;
    abstract protected String mockFilename();
}
