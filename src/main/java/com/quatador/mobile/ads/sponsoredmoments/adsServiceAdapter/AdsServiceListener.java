package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter;

/**
 * Callback contract for an ad service adapter: supplies the request payload and receives the
 * result of the request.
 */
public interface AdsServiceListener {

    com.datadog.android.okhttp.internal.utils.a getPayload();

    /**
     * Reports the outcome of an ad request.
     */
    void notifyResult(AdServiceError adServiceError, String requestId);
}
