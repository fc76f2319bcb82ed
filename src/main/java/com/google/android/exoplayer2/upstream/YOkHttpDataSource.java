/*
 * Fetches media bytes over HTTP through OkHttp, or through the Lightray SDK for segment files,
 * with byte-range support and an in-memory shortcut for URIs registered in a map. open builds the
 * request with cache, range, user-agent, encoding, an optional POST body and a key header for key
 * paths. It runs the request through Lightray or the Call.Factory, checks the status, and works
 * out how many bytes to skip and to expect. read then discards any leading bytes the server did
 * not range away and hands out data bounded by bytesRemaining. close ends the transfer, reports
 * timing and releases the response body, and a key value held in the shared lightrayHeaders map is
 * refreshed from key responses.
 */
package com.google.android.exoplayer2.upstream;

import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.compose.ui.input.pointer.c;

import com.yahoo.mobile.client.android.lightraysdk.LightrayParams;
import com.yahoo.mobile.client.android.lightraysdk.OkLightrayResponseFactory;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import upstream.BaseDataSource;
import upstream.DataSourceEventListener;
import upstream.DataSpec;
import upstream.TransferListener;

public final class YOkHttpDataSource extends BaseDataSource {

    /**
     * Shared 4096-byte scratch buffer for skipping, taken with getAndSet(null) so only one caller
     * holds it at a time; a caller that finds it empty allocates its own.
     */
    public static final AtomicReference<byte[]> sBufferPool = new AtomicReference<>();
    public final DataSourceEventListener eventListener;
    public final boolean lightrayEnabled;
    /**
     * Re-read from the SDK's isAvailable on every network open, and decides whether Lightray is
     * tried for that request.
     */
    public boolean lightrayAvailable;
    /**
     * Holds the "skt" value sent on key requests; open writes a changed value back into this
     * caller-supplied map, so the caller sees it too.
     */
    public final Map<String, String> lightrayHeaders;
    public final LightrayParams lightrayParams;
    /**
     * Set only at the end of a network open; close does its work only while this is true.
     */
    public boolean opened;
    public DataSpec dataSpec;
    public InputStream inputStream;
    /**
     * Null before open, after close, and after a failed validation; getUri and getResponseHeaders
     * branch on this.
     */
    public Response response;
    /**
     * Counts leading response bytes already discarded, compared against bytesToSkip by
     * skipToPosition.
     */
    public long bytesSkipped;
    public long openedAtMs;
    public final HashMap<String, String> requestProperties;
    /**
     * Maps a URI string to body text that open serves from memory instead of the network; null
     * turns this off.
     */
    public final Map<String, String> defaultRequestProperties;
    public final String userAgent;
    public final CacheControl cacheControl;
    public final TransferListener transferListener;
    /**
     * Byte count expected from this open, or -1 when unknown; readFromStream returns end of input
     * once bytesRead reaches it.
     */
    public long bytesRemaining;
    public long bytesToSkip;
    public final Call.Factory callFactory;
    public long bytesRead;

    public YOkHttpDataSource(
       Call.Factory  callFactory,
       String  userAgent,
       TransferListener  transferListener,
       CacheControl  cacheControl,
       Map tmpMap,
       DataSourceEventListener  eventListener,
       LightrayParams  lightrayParams,Map tmpLightrayHeadersMap
) {
        super(true);
        util.Assertions.checkNotNull(callFactory);
        this.callFactory = callFactory;
        util.Assertions.checkNotEmpty(userAgent);
        this.userAgent = userAgent;
        this.transferListener = transferListener;
        this.cacheControl = cacheControl;
        this.requestProperties = new HashMap();
        this.defaultRequestProperties = tmpMap;
        this.eventListener = eventListener;
        this.lightrayHeaders = tmpLightrayHeadersMap;
        this.lightrayParams = lightrayParams;
        // Enabled only when params and their SDK are present, and availability is checked once
        // here, which also pushes the configured parameters to the SDK.
        this.lightrayEnabled = lightrayParams != null && lightrayParams.getSdk() != null;
        this.lightrayAvailable =
                lightrayEnabled ? this.refreshLightrayAvailability() : false;
    }

    @Override
    public final Map<String, List<String>> getResponseHeaders() {
        // Returns null when no response is held: before open, after close, or after an in-memory
        // open.
        return this.response == null ? null : response.headers().toMultimap();
    }

    @Override
    public final void close() throws HttpDataSource$HttpDataSourceException {


        // Elapsed time is taken before the opened check and is only reported when a network open
        // happened.
        long elapsedMs = SystemClock.elapsedRealtime() - this.openedAtMs;
        if (opened) {
            opened = false;
            TransferListener  listener = this.transferListener;
            if (listener != null) {
                transferListener.onTransferEnded(true);
            }

            // The URI is read before response is cleared below, so it comes from the request that
            // produced the response rather than from dataSpec.
            if (eventListener != null && this.getUri() != null) {
                Uri  uri = this.getUri().buildUpon().build();
                eventListener.onNetworkRequestCompleted(uri, openedAtMs, elapsedMs);
            }

            // Closing the body releases the underlying connection; the fields are then cleared so
            // getUri falls back to dataSpec.
            response.body().close();
            response = null;
            inputStream = null;
        }
    }

    @Override
    public final Uri getUri() {
        // Before a response exists this is the requested URI; afterwards it is the URL of the
        // request attached to the response.
        return this.response == null ? dataSpec.uri:Uri.parse(response.request().url().toString());
    }

    @Override
    public final long open(DataSpec spec) throws HttpDataSource$HttpDataSourceException {
        // Counters are reset so an instance reused for another open does not carry state from the
        // previous one.
        this.dataSpec = spec;
        this.bytesRead = 0L;
        this.bytesSkipped = 0L;
        this.bytesToSkip = 0L;
        // Content registered for this URI is served from memory instead of the network.
        if (this.defaultRequestProperties != null && this.defaultRequestProperties.get(spec.uri.toString()) != null) {
            this.bytesRemaining = spec.length;
            this.inputStream = new ByteArrayInputStream(this.defaultRequestProperties.get(spec.uri.toString()).getBytes(Charset.forName("UTF-8")));
            // Reads start at the requested position, as on the network path.
            this.bytesToSkip = spec.position;
            return this.bytesRemaining;
        } else {
            this.openedAtMs = SystemClock.elapsedRealtime();
            long position = spec.position;
            long length = spec.length;
            // Bit 1 of the flags permits gzip; without it Accept-Encoding identity is sent below
            // so the byte counts and offsets refer to the raw media.
            boolean allowGzip = (spec.flags & 1) != 0;
            HttpUrl url = HttpUrl.get(spec.uri.toString());
            Request.Builder builder = new Request.Builder();
            builder.url(url);
            CacheControl control = cacheControl;
            if (control != null) {
                String headerValue = control.toString();
                // An empty cache-control string removes the header instead of sending an empty
                // value.
                if (headerValue.length() == 0) {
                    builder.removeHeader("Cache-Control");
                } else {
                    builder.header("Cache-Control", headerValue);
                }
            }

            // Key requests to this host carry the stored "skt" value, which the response handling
            // below may replace.
            if (TextUtils.equals(spec.uri.getHost(), "media-gateway.example") && spec.uri.getPath().contains("/keys/")) {
                builder.addHeader("skt", this.lightrayHeaders.get("skt"));
            }

            // Locked while iterating so edits made under the same lock cannot break the iteration.
            synchronized (this.requestProperties) {
                Iterator iterator = this.requestProperties.entrySet().iterator();

                while (iterator.hasNext()) {
                    Entry entry = (Entry) iterator.next();
                    builder.addHeader((String) entry.getKey(), (String) entry.getValue());
                }
            }

            // A Range header is sent only when the request starts past zero or has a bounded
            // length; the end offset is inclusive, so position 100 with length 50 ends at 100 + 50
            // - 1 = 149.
            if (position != 0L || length != -1L) {
                String rangeValue = c.b("bytes=", position, "-");
                if (length != -1L) {
                    rangeValue = androidx.compose.ui.node.e_2.b(rangeValue).append(position + length - 1L).toString();
                }

                builder.addHeader("Range", rangeValue);
            }

            builder.addHeader("User-Agent", this.userAgent);
            if (!allowGzip) {
                builder.addHeader("Accept-Encoding", "identity");
            }

            byte[] httpBody = spec.httpBody;
            if (httpBody != null) {
                // A body turns the request into a POST with no media type.
                builder.post(RequestBody.create(null, httpBody));
            }

            Request request = builder.build();

            // Re-querying on every open means a Lightray SDK that stops being available sends this
            // request through OkHttp, and the listener is told of the fallback.
            if (this.lightrayEnabled) {
                this.lightrayAvailable = this.lightrayParams.getSdk().isAvailable();
            }

            String lastPathSegment = spec.uri.getLastPathSegment();
            // Lightray is used only when the last path segment ends in "ts" or "mp4", so a segment
            // named seg12.ts qualifies while index.m3u8 does not.
            boolean useLightray = this.lightrayAvailable && (lastPathSegment.endsWith("ts") || lastPathSegment.endsWith("mp4"));
            if (this.lightrayEnabled && !this.lightrayAvailable && eventListener != null) {
                eventListener.onLightrayFallback();
            }

            // A timeout clears useLightray so the same request is retried through OkHttp below;
            // any other I/O failure becomes a connection exception.
            if (useLightray) {
                try {
                    this.response = OkLightrayResponseFactory.getInstance().execute(request, this.lightrayParams);
                    if (this.eventListener != null) {
                        this.eventListener.onLightrayResponse();
                    }
                } catch (TimeoutException e) {
                    if (this.eventListener != null) {
                        this.eventListener.onLightrayFallback();
                    }

                    useLightray = false;
                } catch (IOException e) {
                    this.throwConnectionException(e);
                }
            }

            if (!useLightray) {
                try {
                    this.response = this.callFactory.newCall(request).execute();
                } catch (IOException e) {
                    if (this.response != null) {
                        this.validateResponse(spec, request);
                    } else {
                        this.throwConnectionException(e);
                    }
                }
            }

            // The stream is taken before validation; validateResponse clears it again if the
            // status is not successful.
            this.inputStream = this.response.body().byteStream();
            int responseCode = this.response.code();
            if (responseCode == 200) {
                Response tmpResponse = this.response;
                // On a 200 from a key URL, a response "skt" value that differs from the stored one
                // replaces it, so later key requests send the new value.
                if (tmpResponse.request().url().toString().contains("/keys/")) {
                    Map<String, String> tmpLightrayHeaders = lightrayHeaders;

                    boolean tmpNewKeyWasFoundFlag = false;

                    if (tmpLightrayHeaders != null && tmpLightrayHeaders.get("skt") != null && tmpResponse.header("skt") != null &&
                        !TextUtils.equals(tmpLightrayHeaders.get("skt"), tmpResponse.header("skt"))) {
                        tmpLightrayHeaders.get("skt");
                        tmpResponse.header("skt");
                        tmpLightrayHeaders.put("skt", tmpResponse.header("skt"));
                        tmpNewKeyWasFoundFlag = true;
                    }
                    if (!tmpNewKeyWasFoundFlag){
                        new HttpDataSource$HttpDataSourceException("Missing header value for key: " + "skt", spec, 1);
                    }
                }
            }
            // A non-successful status raises InvalidResponseCodeWithBodyException and clears the
            // response, so nothing below runs.
            this.validateResponse(spec, request);
            this.response.body().contentType();
            // A 200 to a request that asked for a range carries the whole resource, so the first
            // position bytes must be discarded; for example, position 1000 with status 200 skips
            // 1000 bytes, while a 206 already starts at position.
            this.bytesToSkip = responseCode == 200 && position != 0L ? position : 0L;
            if (spec.length != -1L) {
                this.bytesRemaining = spec.length;
            } else {
                long contentLength = this.response.body().contentLength();
                // With no requested length, the count comes from Content-Length minus the skip;
                // 5000 bytes with 1000 to skip gives 4000, and an unknown length stays -1.
                this.bytesRemaining = contentLength != -1L ? contentLength - this.bytesToSkip:-1L;
            }

            if (this.eventListener != null) {
                // The marker header, when present, is passed on unparsed to the event listener.
                String markers = this.response.header("X-ATLAS-MARKERS");
                if (markers != null) {
                    eventListener.onAtlasMarkers(markers);
                }
            }

            // Marked open only after every step above succeeded, so close does nothing for an open
            // that threw.
            this.opened = true;
            TransferListener  tmpTransferListenerInGivenScope = this.transferListener;
            if (tmpTransferListenerInGivenScope != null) {
                transferListener.onTransferStarted(true);
            }

            return this.bytesRemaining;
        }
    }

    @Override
    public final int read(byte[] buffer, int offset, int readLength) throws HttpDataSource$HttpDataSourceException {
        try {
            // Skipping runs before every read, but it does nothing once bytesSkipped equals
            // bytesToSkip, so only the first read pays for it.
            this.skipToPosition();
            return this.readFromStream(buffer, offset, readLength);
        } catch (IOException e) {
            // Read failures are wrapped with type code 2, while failures during open use 1.
            throw new HttpDataSource$HttpDataSourceException(e, this.dataSpec, 2);
        }
    }

    /**
     * Reports whether the SDK is available and, only if it is, hands it the configured parameters.
     */
    public final boolean refreshLightrayAvailability() {
        LightrayParams params = lightrayParams;
        boolean available = params.getSdk().isAvailable();
        if (available) {
            params.getSdk().updateConfiguration(params.getParameters());
        }

        return available;
    }

    /**
     * Returns 0 rather than end of input when asked for no bytes or when no stream is held.
     */
    public final int readFromStream(byte[] buffer, int offset, int readLength) throws IOException {
        if (readLength == 0) {
            return 0;
        } else if (this.inputStream == null) {
            return 0;
        } else {
            long remaining = this.bytesRemaining;
            int length = readLength;
            if (remaining != -1L) {
                // The read is capped to what is still expected; with bytesRemaining 4000,
                // bytesRead 3900 and a request for 4096, only 100 bytes are asked for.
                long left = remaining - this.bytesRead;
                if (left == 0L) {
                    return -1;
                }

                length = (int) Math.min(readLength, left);
            }

            int read = this.inputStream.read(buffer, offset, length);
            // The stream ending before the expected count is an EOFException; with an unknown
            // length it simply means end of input.
            if (read == -1) {
                if (this.bytesRemaining != -1L) {
                    throw new EOFException();
                } else {
                    return -1;
                }
            } else {
                this.bytesRead += (long) read;
                if (this.transferListener != null) {
                    TransferListener  listener = this.transferListener;
                    listener.onBytesTransferred(true, read);
                }

                return read;
            }
        }
    }

    public final void skipToPosition() throws IOException {
        if (this.bytesSkipped != this.bytesToSkip) {
            byte[] skipBuffer = sBufferPool.getAndSet(null);
            if (skipBuffer == null) {
                skipBuffer = new byte[4096];
            }

            while (true) {
                long skipped = this.bytesSkipped;
                long toSkip = this.bytesToSkip;
                if (skipped == toSkip) {
                    break;
                }

                // Each chunk is the smaller of what is left to skip and the buffer size, so 5000
                // bytes to skip take chunks of 4096 and 904.
                int readLength = (int) Math.min(toSkip - skipped, (long) skipBuffer.length);
                int read = this.inputStream.read(skipBuffer, 0, readLength);
                // Interruption is checked after every chunk so a cancelled load stops during a
                // long skip.
                if (Thread.interrupted()) {
                    throw new InterruptedIOException();
                }

                if (read == -1) {
                    throw new EOFException();
                }

                // Skipped bytes are reported to the transfer listener as transferred, because they
                // were downloaded.
                this.bytesSkipped += read;
                if (this.transferListener != null) {
                    this.transferListener.onBytesTransferred(true, read);
                }
            }

            // The buffer goes back to the pool only after a complete skip; if an exception ends
            // the skip, the buffer is not returned.
            sBufferPool.set(skipBuffer);
        }
    }

    /**
     * Exceptions that are already of the data-source type pass through unchanged; others are
     * wrapped with the URI and type code 1.
     */
    public final void throwConnectionException(IOException e) throws HttpDataSource$HttpDataSourceException {
        if (e instanceof HttpDataSource$HttpDataSourceException) {
            throw (HttpDataSource$HttpDataSourceException) e;
        } else {
            throw new HttpDataSource$HttpDataSourceException("Unable to connect to " + this.dataSpec.uri.toString(), e, this.dataSpec, 1);
        }
    }

    public final void validateResponse(final DataSpec spec, final Request request) throws HttpDataSource$HttpDataSourceException {
        try {
            // The body is read into the exception before being closed; status 416 (range not
            // satisfiable) also gets a DataSourceException cause built with 0.
            if (!this.response.isSuccessful()) {
                Map<String, List<String>> headerFields = request.headers().toMultimap();
                InvalidResponseCodeWithBodyException exception = new InvalidResponseCodeWithBodyException(this.response.code(), headerFields, spec, this.response.body().string());
                if (this.response.code() == 416) {
                    exception.initCause(new DataSourceException(0));
                }

                this.response.body().close();
                this.response = null;
                this.inputStream = null;
                throw exception;
            }
        } catch (IOException e) {
            this.throwConnectionException(e);
        }
    }

    /**
     * Carries the status code, the request's headers as passed by validateResponse, and the
     * response body text.
     */
    public static final class InvalidResponseCodeWithBodyException extends HttpDataSource$HttpDataSourceException {
        public final Map<String, List<String>> headerFields;
        public final String responseBody;
        public final int responseCode;

        public InvalidResponseCodeWithBodyException(int responseCode,
                                                    Map<String, List<String>> headerFields, DataSpec dataSpec, String responseBody) {
            super(android.support.v4.media.a_2.e("Response code: ", responseCode), dataSpec, 1);
            this.responseCode = responseCode;
            this.headerFields = headerFields;
            this.responseBody = responseBody;
        }
    }
}
