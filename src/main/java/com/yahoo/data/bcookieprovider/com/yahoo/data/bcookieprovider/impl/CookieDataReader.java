/*
 * Rebuilds the stored B cookie from a nine-line file in the disk cache's app-private storage, one
 * field per line. The result goes back through a one-element array that the caller reads after run
 * returns. A missing file, a read error or an empty value line gives empty cookie data instead of
 * a cookie.
 */
package com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl;

import com.facebook.imagepipeline.nativecode.PipelineUtils;
import com.yahoo.data.bcookieprovider.BCookieData;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;

/**
 * Reads the B cookie that {@link CookieWriter} stored into output[0] (mode 0): the cookie data
 * holds that cookie alone, or is the empty data when none is stored.
 */
public final class CookieDataReader implements Runnable {
    public final int mode;
    public final DiskCache store;
    public final BCookieData[] output;

    /**
     * The store argument is cast to DiskCache here, so any other object fails at construction with
     * a ClassCastException.
     */
    public CookieDataReader(final int mode, final Object store, final BCookieData[] output) {
        this.mode = mode;
        this.store = (DiskCache) store;
        this.output = output;
    }

    @Override
    public void run() {
        // readLine returns null past the end of the file, so a file shorter than nine lines leaves
        // the trailing fields null.
        String[] fields = new String[9];
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                store.context.openFileInput("com.yahoo.data.bcookieprovider.diskcache_file.bcookie"), "UTF-8"))) {
            for (int i = 0; i < fields.length; i++) {
                fields[i] = reader.readLine();
            }
        } catch (Exception e) {
            output[0] = new BCookieData();
            return;
        }
        // fields: version, domain, path, value, max age, secure, http-only, version, comment
        if (PipelineUtils.isNullOrEmpty(fields[3])) {
            output[0] = new BCookieData();
            return;
        }
        HttpCookie cookie = new HttpCookie("B", fields[3]);
        cookie.setDomain(fields[1]);
        cookie.setPath(fields[2]);
        if (!PipelineUtils.isNullOrEmpty(fields[4])) {
            cookie.setMaxAge(Long.parseLong(fields[4]));
        }
        // parseBoolean is true only for "true" in any case, so a null or other line leaves the
        // flag off.
        cookie.setSecure(Boolean.parseBoolean(fields[5]));
        cookie.setHttpOnly(Boolean.parseBoolean(fields[6]));
        if (!PipelineUtils.isNullOrEmpty(fields[7])) {
            cookie.setVersion(Integer.parseInt(fields[7]));
        }
        cookie.setComment(PipelineUtils.isNullOrEmpty(fields[8]) ? null : fields[8]);
        CookieStore cookieStore = new CookieManager().getCookieStore();
        cookieStore.add(null, cookie);
        // Only the first and last arguments carry data here: the cookie and the store that holds
        // it.
        output[0] = new BCookieData(cookie, null, null, null, null, null, null, null, null, null, null,
                null, -1, null, null, null, null, null, null, cookieStore);
    }
}
