package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam;

import android.webkit.ValueCallback;

/**
 * Resumes the continuation with the string value delivered by the WebView.
 */
public final class ContinuationValueCallback implements ValueCallback {

    public final kotlinx.coroutines.CancellableContinuation continuation;

    public ContinuationValueCallback(kotlinx.coroutines.CancellableContinuation continuation) {
        this.continuation = continuation;
    }

    @Override
    public void onReceiveValue(Object o) {
        String value = (String) o;
        // Always resumes successfully (a successful Result is the value itself); a null value
        // resumes the continuation with null.
        this.continuation.resumeWith(value);
    }
}
