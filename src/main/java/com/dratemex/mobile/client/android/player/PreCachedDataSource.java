/*
 * Wraps a Media3 data source, sends each open to upstream, and logs how the request's URI was
 * classified. C inspects the URI's vid query parameter and last path segment, logs a message for
 * the case it finds, stores upstream in currentSource and opens it. read, getUri and close then
 * act on currentSource, so they rely on C having run first. c returns an empty map whatever the
 * wrapped source holds.
 */
package com.dratemex.mobile.client.android.player;

import android.net.Uri;

import androidx.media3.common.ParserException;
import androidx.media3.datasource.DataSourceException;
import androidx.media3.datasource.cache.CacheDataSink$CacheDataSinkException;

import com.quatador.mobile.ads.sponsoredmoments.utils.SponsoredMomentsLogger;

import java.io.InterruptedIOException;
import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.Map;

public final class PreCachedDataSource implements androidx.media3.datasource.f {
    /**
     * The wrapped source; every branch of C assigns it to currentSource.
     */
    public final androidx.media3.datasource.f upstream;

    public androidx.media3.datasource.f currentSource;

    public PreCachedDataSource(androidx.media3.datasource.f dataSource) {
        this.upstream = dataSource;
    }

    /**
     * The listener is added to upstream, which every open uses, so it also applies before the first open.
     */
    public void s(androidx.media3.datasource.x transferListener) {
        androidx.media3.datasource.f source = this.upstream;
        if (source != null) {
            source.s(transferListener);
        }
    }

    public long C(androidx.media3.datasource.l dataSpec) throws ParserException, DataSourceException, CacheDataSink$CacheDataSinkException, com.google.android.exoplayer2.ParserException, com.google.android.exoplayer2.upstream.DataSourceException, com.google.android.exoplayer2.upstream.cache.CacheDataSink$CacheDataSinkException, InterruptedIOException, UnsupportedEncodingException {
        androidx.media3.datasource.f source;
        String tag = "PreCachedDataSource";
        // A missing spec or URI is logged as a warning and handed straight to upstream, skipping
        // the query parsing below, which needs a URI.
        if (dataSpec != null && dataSpec.a != null) {
            SponsoredMomentsLogger.logDebug(tag, "Open " + dataSpec.a.toString());
        } else {
            SponsoredMomentsLogger.logWarning(tag, "Open null (or without URI) dataspec from upstream '");
            this.currentSource = this.upstream;
            return this.currentSource.C(dataSpec);
        }
        // Each branch below assigns upstream and differs only in what it logs: no vid parameter, a
        // vid with a last segment ending in .mp4, or a vid with any other or missing last segment.
        String uuid = dataSpec.a.getQueryParameter("vid");
        if (uuid == null) {
            SponsoredMomentsLogger.logDebug(tag, "--> Open unknown uuid from upstream '" + dataSpec.toString() + "'");
            source = this.upstream;
        } else {
            if (dataSpec.a.getLastPathSegment() != null && dataSpec.a.getLastPathSegment().endsWith(".mp4")) {
                SponsoredMomentsLogger.logInfo(tag, android.support.v4.media.d.y("--> Open un-managed uuid '", uuid, "' from upstream '").append(dataSpec.toString()).append("'").toString());
                source = this.upstream;
            } else {
                SponsoredMomentsLogger.logDebug(tag, "--> Open an unsupported video format file from upstream '" + dataSpec.toString() + "'");
                source = this.upstream;
            }
        }
        // Recorded before opening, so later read, getUri and close calls reach the same source
        // even if the open throws.
        this.currentSource = source;
        return this.currentSource.C(dataSpec);
    }

    public int read(byte[] buffer, int offset, int readLength) throws ParserException, DataSourceException, CacheDataSink$CacheDataSinkException, com.google.android.exoplayer2.ParserException, com.google.android.exoplayer2.upstream.DataSourceException, com.google.android.exoplayer2.upstream.cache.CacheDataSink$CacheDataSinkException, InterruptedIOException, UnsupportedEncodingException {
        return this.currentSource.read(buffer, offset, readLength);
    }

    public Uri getUri() {
        return this.currentSource.getUri();
    }

    public Map c() {
        // Returns the shared immutable empty map without consulting currentSource or upstream.
        return Collections.EMPTY_MAP;
    }

    public void close() {
        this.currentSource.close();
    }
}
