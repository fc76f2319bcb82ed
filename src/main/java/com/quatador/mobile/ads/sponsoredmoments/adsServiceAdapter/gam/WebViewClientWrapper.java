/*
 * Passes a WebViewClient to AdShieldWebViewClient.wrap and returns the client that call produces.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam;

import android.webkit.WebViewClient;

import com.adshield.sdk.AdShieldWebViewClient;

public abstract class WebViewClientWrapper {

    public static WebViewClient wrap(WebViewClient webViewClient) {
        return AdShieldWebViewClient.wrap(webViewClient);
    }
}
