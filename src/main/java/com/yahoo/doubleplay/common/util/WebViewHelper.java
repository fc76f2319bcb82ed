package com.yahoo.doubleplay.common.util;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Sets up a WebView that shows an item's HTML body, and loads a body into it. */
public final class WebViewHelper {
    private WebViewHelper() {}

    /** Links open inside the view, which shows the body without scroll bars. */
    public static void setup(WebView webView) {
        webView.setWebViewClient(new WebViewClient());
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
    }

    public static void load(WebView webView, String body, String baseUrl) {
        webView.loadDataWithBaseURL(baseUrl, body, "text/html", "utf-8", null);
    }
}
