// Stand-in for the Flurry ads SDK's ad web view (com.flurry.android.internal; no served Flurry
// artifact holds it, see README): the web view in which a 3D HTML moments ad runs its creative.
package com.flurry.android.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class YahooAdWebView extends WebView {
    public YahooAdWebView(Context context) {
        this(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public YahooAdWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }
}
