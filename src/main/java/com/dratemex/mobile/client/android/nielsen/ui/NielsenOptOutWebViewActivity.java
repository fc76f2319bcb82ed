/*
 * Loads the page named by the "OptOutUrl" intent extra in a WebView and lets the back key walk
 * that page's history before leaving. Without the extra the layout shows but nothing loads.
 */
package com.dratemex.mobile.client.android.nielsen.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.yahoo.mobile.client.android.yahoo.R;

public class NielsenOptOutWebViewActivity extends Activity {

    private static final String TAG = "NielsenOptOutWebView";
    private WebView baseWebView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_web_view);
        Intent intent = getIntent();
        String url = intent.getStringExtra("OptOutUrl");

        // With no URL baseWebView stays null, which is why onKeyDown checks it for null.
        if(url != null) {
            baseWebView = findViewById(R.id.baseWebView);
            baseWebView.getSettings().setJavaScriptEnabled(true);
            baseWebView.getSettings().setBuiltInZoomControls(true);
            baseWebView.getSettings().setDisplayZoomControls(false);
            baseWebView.getSettings().setLoadWithOverviewMode(true);
            baseWebView.getSettings().setUseWideViewPort(true);
            // With a WebViewClient set, followed links load in this view rather than opening
            // another app.
            baseWebView.setWebViewClient(new WebViewClient());
            baseWebView.setWebChromeClient(new WebChromeClient());
            baseWebView.loadUrl(url);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes back one history entry; with none left, the default handling closes the
        // activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && baseWebView != null && baseWebView.canGoBack()) {
            baseWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
