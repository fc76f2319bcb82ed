package com.yahoo.mobile.client.share.account.controller.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.yahoo.mobile.client.android.libs.account.R;
import com.yahoo.mobile.client.share.account.AccountManager2;

/**
 * Stand-in for the older sign-in SDK's authorization page base (a sign-in service is not rebuilt):
 * it shows the sign-in host's page at the screen's path for the account of the "yid" extra in a
 * web view, with the done URL and what the screen adds in addQueryParameters. A page for an account
 * that is not on this device ends at once; the page's move to the done URL ends it with success.
 */
public class AuthorizationActivity extends Activity {
    protected String yid;

    /** The page's path on the sign-in host. */
    protected String path;

    /** What opened the page (a notification's kind). */
    protected int invokedBy;

    protected WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        yid = getIntent().getStringExtra("yid");
        initialize();
        if (isFinishing()) {
            return;
        }
        showLayout();
        loadPage();
    }

    /** Ends the page when the account of yid is not on this device. */
    protected void initialize() {
        if (AccountManager2.getInstance(this).getAccount(yid) == null) {
            finish();
        }
    }

    /** Shows the web view alone. */
    protected void showLayout() {
        webView = new WebView(this);
        setContentView(webView);
        setUpWebView();
    }

    /** Shows a layout that holds the web view (id account_webview). */
    protected void setContentLayout(int layoutId) {
        setContentView(layoutId);
        webView = findViewById(R.id.account_webview);
        setUpWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setUpWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!url.startsWith(getDoneUrl())) {
                    return false;
                }
                setResult(RESULT_OK);
                finish();
                return true;
            }
        });
    }

    protected void addQueryParameters(Uri.Builder builder) {
        builder.appendQueryParameter("done", getDoneUrl());
    }

    /** Loads the page at path on the sign-in host, unless the page has ended. */
    protected void loadPage() {
        if (isFinishing()) {
            return;
        }
        Uri.Builder builder = new Uri.Builder().scheme("https").authority(AccountManager2.getLoginHost(this));
        if (!TextUtils.isEmpty(path)) {
            builder.appendEncodedPath(path);
        }
        addQueryParameters(builder);
        webView.loadUrl(builder.build().toString());
    }

    protected String getDoneUrl() {
        return com.quatador.mobile.platform.phoenix.core.BaseWebActivity.getMobileExchangeUrl(this) + "/done";
    }
}
