/*
 * Keeps decoded images in memory for Volley's image loader, keyed by request URL, and logs each
 * lookup and store. An LruCache bounds the map and evicts the least recently used bitmap once it
 * is full.
 */
package com.yahoo.mobile.client.android.sdk.finance.network;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.yahoo.mobile.client.android.sdk.finance.util.DebugLog;

/**
 * Compatible LruCache Implementation
 */
class BitmapCache implements ImageLoader.ImageCache {

    final FinanceClient financeClient;

    final int cacheSize;

    // Cache of images.
    private final LruCache<String, Bitmap> imageCache;

    BitmapCache(FinanceClient financeClient, int cacheSize) {
        this.financeClient = financeClient;
        this.cacheSize = cacheSize;
        // sizeOf is not overridden, so the LruCache counts entries and cacheSize caps the number
        // of bitmaps, not bytes. With 50, storing a 51st bitmap evicts the least recently read or
        // written one.
        this.imageCache = new LruCache<String, Bitmap>(cacheSize);
    }

    @Override
    public Bitmap getBitmap(String url) {
        DebugLog.d(String.format("cache get: %s", url));
        // A miss, including an evicted URL, returns null, and Volley then fetches the image.
        return imageCache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        DebugLog.d(String.format("cache put: %s", url));
        imageCache.put(url, bitmap);
    }
}
