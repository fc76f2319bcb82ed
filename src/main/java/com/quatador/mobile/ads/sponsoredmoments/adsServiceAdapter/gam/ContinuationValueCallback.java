package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam;

import android.webkit.ValueCallback;

import kotlin.Result;

/**
 * Resumes the continuation with the string value delivered by the WebView.
 */
public final class ContinuationValueCallback implements ValueCallback {

    public final kotlinx.coroutines.k continuation;

    public ContinuationValueCallback(kotlinx.coroutines.k continuation) {
        this.continuation = continuation;
    }

    @Override
    public void onReceiveValue(Object o) {
        String value = (String) o;
        // Always resumes successfully; a null value resumes the continuation with null.
        this.continuation.resumeWith(Result.constructor_impl(value));
    }
}
