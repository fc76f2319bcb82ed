/*
 * Callback with one no-argument method, onComplete, carrying no result or error.
 */
package com.quatador.mobile.ads.sponsoredmoments.utils;

public interface AdRequestInitCallback {
    void onComplete();
}
