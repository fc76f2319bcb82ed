/*
 * Opens an HTTP body stream for a media data spec through OkHttp, or serves a preset string body
 * when the per-URI override map has an entry for the spec's URI. On the network path, a(...)
 * builds the request from merged headers, a Range value, the user agent, an encoding choice, the
 * method and a body, executes it synchronously and then checks the status code and content type.
 * Responses from a keys path can replace the "skt" entry in the shared extraHeaders map, and a
 * marker header is passed to the event listener. requestStartTime is written by the network path
 * of a(...) and read by close(), which reports the elapsed time to the listener.
 */
package com.google.android.exoplayer2.ext.okhttp;

import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.upstream.DataSourceException;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.n;
import com.google.android.exoplayer2.upstream.x;
import com.google.android.exoplayer2.util.j0;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.a0;
import okhttp3.e;
import okhttp3.o;
import okhttp3.p;
import okhttp3.r;
import okhttp3.u;
import okhttp3.y;
import okhttp3.z;

public final class YOkHttpDataSource extends com.google.android.exoplayer2.ext.okhttp.a {
  /**
   * Keeps the status code, header map and decoded body text of a rejected response, together with
   * the data spec.
   */
  public static final class InvalidResponseCodeWithBodyException
      extends HttpDataSource.HttpDataSourceException {
    public final int responseCode;
    public final java.util.Map<String,List<String>> headerFields;
    public final String responseBody;
    public InvalidResponseCodeWithBodyException(int response_code, Map<String,List<String>> header_fields, n data_spec, java.lang.String response_body) {
      super("Response code: " + response_code,data_spec,1);
      this.responseCode = response_code;
      this.headerFields = header_fields;
      this.responseBody = response_body;
    }

  }

  public final com.google.android.exoplayer2.ext.okhttp.b eventListener;
  /**
   * The same map object the caller passed in, so when a keys response replaces "skt" here, the
   * caller sees the new value too.
   */
  public final Map<String,String> extraHeaders;
  /**
   * Set just before the network request runs. Both ends come from elapsedRealtime, so wall-clock
   * changes do not skew the duration.
   */
  public long requestStartTime;
  /**
   * Keyed by the full URI string. A non-null entry makes a(...) return without any network
   * request.
   */
  public final Map<String,String> responseOverrides;
  public  YOkHttpDataSource(e.a call_factory, @Nullable String user_agent, @Nullable HttpDataSource.b default_request_properties, @Nullable Map response_overrides, com.google.android.exoplayer2.ext.okhttp.b event_listener, Map extra_headers) {
        super(call_factory,user_agent,default_request_properties);
        this.eventListener = event_listener;
        this.extraHeaders = extra_headers;
        this.responseOverrides = response_overrides;
    }

  @Override
  public final void close() {
      long download_time_ms = SystemClock.elapsedRealtime() - this.requestStartTime;
      // Teardown runs only while n is set, and n is cleared first, so a second close() does
      // nothing.
      if(this.n) {
        this.n = false;
        this.m();
        if((this.eventListener != null) && (this.j() != null)) {
          // Passes a rebuilt copy of the URI from j() to the listener.
          Uri uri = this.j().buildUpon().build();
          this.eventListener.onNetworkRequestCompleted(uri,this.requestStartTime,download_time_ms);
        }

        this.p();
      }
  }

    @Override
    public final long a(final n dataSpec) throws HttpDataSource.HttpDataSourceException {
        o response_headers;
        int response_code;
        this.k = dataSpec;
        this.p = 0;
        this.o = 0;
        java.lang.String httpMethod;
        // Serve a preset body when one is configured for this URI.
        if((this.responseOverrides != null) && (this.responseOverrides.get(dataSpec.a.toString()) != null)) {
            this.o = dataSpec.g;
            // The body is encoded as UTF-8, and the first f bytes are skipped so that reads start
            // at the requested position. For example, body "abcdef" with f = 2 reads "cdef".
            ByteArrayInputStream overrideStream = new ByteArrayInputStream(this.responseOverrides.get(dataSpec.a.toString()).getBytes(Charset.forName("UTF-8")));
            overrideStream.skip(dataSpec.f);
            this.m = overrideStream;
            return this.o;
        }

        u.a requestBuilder;
        this.n(dataSpec);
        this.requestStartTime = SystemClock.elapsedRealtime();
        long position = dataSpec.f;
        long length = dataSpec.g;
        // The parser returns null for a string it cannot read as an HTTP URL, and that is reported
        // as error 1004.
        p httpUrl = okhttp3.p.b.e(dataSpec.a.toString());
        if(httpUrl == null) {
            throw new HttpDataSource.HttpDataSourceException("Malformed URL", dataSpec, 1004, 1);
        }

        y requestBody;
        requestBuilder = new u.a();
        requestBuilder.a = httpUrl;
        if(this.h != null) {
            requestBuilder.c(this.h);
        }

        // The host must match exactly, and only paths containing "/keys/" get the skt header.
        boolean isRESTCall = TextUtils.equals(dataSpec.a.getHost(), "video-api.media.example");
        if(isRESTCall) {
            if(dataSpec.a.getPath().contains("/keys/")) {
                requestBuilder.a("skt", this.extraHeaders.get("skt"));
            }
        }

        // Later putAll calls overwrite earlier ones, so on a duplicate key the value from
        // dataSpec.e beats f's, and f's beats i's.
        Map headerMap = new HashMap();
        if(this.i != null) {
            headerMap.putAll(this.i.a());
        }

        headerMap.putAll(this.f.a());
        headerMap.putAll(dataSpec.e);
        for(Object extra_headers_entry: headerMap.entrySet()) {
            requestBuilder.d((java.lang.String)(((Map.Entry)extra_headers_entry).getKey()), (java.lang.String)(((Map.Entry)extra_headers_entry).getValue()));
        }

        java.lang.String rangeHeader = x.a(position, length);
        // A null value means no Range header is sent.
        if(rangeHeader != null) {
            requestBuilder.a("Range", rangeHeader);
        }

        if(this.g != null) {
            requestBuilder.a("User-Agent", this.g);
        }

        // When the low bit of dataSpec.i is clear, the request asks for identity encoding.
        if((dataSpec.i & 1) != 1) {
            requestBuilder.a("Accept-Encoding", "identity");
        }

        // Method codes 1, 2 and 3 map to GET, POST and HEAD. Any other code throws.
        switch(dataSpec.c) {
        case 1: {
            httpMethod = "GET";
            break;
        }
        case 2: {
            httpMethod = "POST";
            break;
        }
        case 3: {
            httpMethod = "HEAD";
            break;
        }
        default: {
            throw new IllegalStateException();
        }
        }

        if(dataSpec.d != null) {
            requestBody = y.create(null, dataSpec.d);
        }
        else {
            // A POST without data still sends j0.e as its body, while GET and HEAD without data
            // send no body.
            requestBody = dataSpec.c == 2 ? y.create(null, j0.e) : null;
        }

        requestBuilder.f(httpMethod, requestBody);
        u request = requestBuilder.b();
        z response;
        a0 responseBody;
        try {
            response = e.a(request).execute();
            this.l = response;
            responseBody = response.g;
            // getClass() throws NullPointerException here if the response has no body.
            responseBody.getClass();
            this.m = responseBody.byteStream();
        }
        catch(IOException e) {
            throw HttpDataSource.HttpDataSourceException.createForIOException(e, dataSpec, 1);
        }

        response_code = response.d;
        // Store a changed skt token returned by the keys endpoint.
        if((response_code == 200) && (response.a.a.i.contains("/keys/"))) {
            boolean sktUpdated = false;
            // The token is replaced only when both the stored and the returned values are non-null
            // and they differ.
            if((this.extraHeaders != null) && (this.extraHeaders.get("skt") != null) && (z.d(response, "skt") != null)
                    && (!TextUtils.equals(this.extraHeaders.get("skt"), z.d(response, "skt")))) {
                this.extraHeaders.put("skt", z.d(response, "skt"));
                sktUpdated = true;
            }

            if(!sktUpdated) {
                new HttpDataSource.HttpDataSourceException("Missing header value for key: skt", dataSpec, 1);
            }
        }

        if(!response.j()) {
            response_headers = response.f;
            // A 416 whose Content-Range, parsed by x.b, equals the requested position is accepted
            // as an open stream. It returns the requested length, or 0 when that length is -1.
            if((response_code == 416) && (position == x.b(response_headers.a("Content-Range")))) {
                this.n = true;
                this.o(dataSpec);
                return length != -1 ? length : 0;
            }

            // The error body is read as far as possible. A read failure leaves it as j0.e.
            byte[] errorResponseBody = j0.e;
            try {
                this.m.getClass();
                errorResponseBody = j0.N(this.m);
            }
            catch(IOException e2) {
            }

            Map headers = response_headers.g();
            this.p();
            // Only a 416 gets a DataSourceException(2008) cause attached.
            IOException cause = response_code == 416 ? new DataSourceException(2008) : null;
            throw new HttpDataSource.InvalidResponseCodeException(response_code, response.c, cause, headers, dataSpec, errorResponseBody);
        }

        r mediaType = responseBody.contentType();
        // A missing media type becomes "", so the predicate always receives a non-null string.
        java.lang.String contentType = mediaType != null ? mediaType.a : "";
        if((this.j != null) && (!this.j.apply(contentType))) {
            this.p();
            throw new HttpDataSource.InvalidContentTypeException(contentType, dataSpec);
        }

        // position stays nonzero only when status 200 answers a request that started past zero.
        // Status 200 for position 500 keeps 500, while 206 for 500 becomes 0. The result goes to
        // q.
        if((response_code != 200) || (position == 0)) {
            position = 0;
        }

        if(length == -1) {
            // An unbounded spec takes its length from Content-Length minus position.
            // Content-Length 2000 with position 500 gives 1500, and an unknown Content-Length
            // keeps -1.
            length = responseBody.contentLength();
            if(length != -1) {
                length -= position;
            }
            else {
                length = -1;
            }
        }
        this.o = length;

        if(this.eventListener != null) {
            // The raw header text is forwarded only when the header is present.
            java.lang.String extra_headers_as_jsonStr = z.d(response, "X-ATLAS-MARKERS");
            if(extra_headers_as_jsonStr != null) {
                this.eventListener.onAtlasMarkersChanged(extra_headers_as_jsonStr);
            }
        }

        this.n = true;
        this.o(dataSpec);
        try {
            this.q(position, dataSpec);
        }
        catch(HttpDataSource.HttpDataSourceException e3) {
            this.p();
            throw e3;
        }
        return this.o;
    }
}
