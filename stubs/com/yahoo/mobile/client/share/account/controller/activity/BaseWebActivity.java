package com.yahoo.mobile.client.share.account.controller.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.yahoo.mobile.client.share.account.AccountManager2;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the sign-in SDK's web flow screen (a sign-in service is not rebuilt): it shows the
 * page that buildSignInUrl gives for the account of the "yid" extra in a web view. A flow that
 * requires a session ends at once when that account is not on this device. The page ends the flow
 * by going to the done URL (the built sign-in screens' done URL); an "action" query parameter
 * there is handed to handleCommand with all the parameters, and without one the flow finishes.
 */
public abstract class BaseWebActivity extends Activity {
    protected String yid;

    protected String redirectUrl;

    protected WebView webView;

    /** What a dialog's button does. */
    public interface BaseWebCallback {
        void onAction();
    }

    protected abstract boolean requiresSession();

    abstract String getFlowName();

    public abstract boolean isEmbeddedFlow();

    protected abstract String buildSignInUrl();

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        yid = savedInstanceState != null ? savedInstanceState.getString("yid") : getIntent().getStringExtra("yid");
        if (requiresSession() && AccountManager2.getInstance(this).getAccount(yid) == null) {
            finish();
            return;
        }
        webView = new WebView(this);
        webView.setTag(getFlowName());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleUrl(url);
            }
        });
        setContentView(webView);
        webView.loadUrl(buildSignInUrl());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("yid", yid);
        super.onSaveInstanceState(outState);
    }

    /** Whether the screen shows its own progress while a page loads. */
    protected boolean showsProgress() {
        return true;
    }

    protected void appendQueryParameters(Uri.Builder urlBuilder) {
    }

    protected String getDoneUrl() {
        return com.quatador.mobile.platform.phoenix.core.BaseWebActivity.getMobileExchangeUrl(this) + "/done";
    }

    /** Handles a page's move to the done URL; any other URL loads in the web view. */
    boolean handleUrl(String url) {
        if (!url.startsWith(getDoneUrl())) {
            return false;
        }
        Uri uri = Uri.parse(url);
        Map<String, String> parameters = new HashMap<>();
        for (String name : uri.getQueryParameterNames()) {
            parameters.put(name, uri.getQueryParameter(name));
        }
        String command = parameters.get("action");
        if (command == null) {
            finishFlow();
        } else {
            handleCommand(command, parameters);
        }
        return true;
    }

    /** Handles a command that the page ended with; this base knows none. */
    protected void handleCommand(String command, Map<String, String> parameters) {
    }

    protected String readRedirectUrl(Map<String, String> parameters) {
        return parameters.get("url");
    }

    protected void loadRedirectUrl() {
        webView.loadUrl(redirectUrl);
    }

    /** Ends the flow with success. */
    protected void finishFlow() {
        setResult(RESULT_OK);
        finish();
    }
}
