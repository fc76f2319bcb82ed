package com.yahoo.mobile.client.share.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quatador.mobile.platform.phoenix.core.AuthConfig;
import com.yahoo.mobile.client.share.config.BaseAccountActivity;

/**
 * Stand-in for the sign-in SDK's web page screen (a sign-in service is not rebuilt): it shows the
 * page that buildUrl gives in a web view (by default the fallback URL, which is the sign-in host,
 * baseUrl). A page's move to another URL goes through handleUrlLoading. When a page has loaded,
 * onPageFinished is told; on the done URL (the built sign-in screens' done URL) the sign-in has
 * ended, and its "yid" query parameter is the account that signed in (none: a failure), which
 * goes back to the caller as a WebViewResult ("activity_result").
 * Dialogs can be shown while the screen is in the foreground; no service selection is asked.
 */
public abstract class BaseWebViewActivity extends BaseAccountActivity {
    protected WebView webView;
    protected String baseUrl;
    protected String doneUrl;
    protected boolean selectServices;
    protected boolean canShowDialog;
    private boolean pageLoaded;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseUrl = "https://" + AuthConfig.getLoginHost(this);
        doneUrl = com.quatador.mobile.platform.phoenix.core.BaseWebActivity.getMobileExchangeUrl(this) + "/done";
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                handleUrlLoading(view, url, pageLoaded);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                pageLoaded = true;
                BaseWebViewActivity.this.onPageFinished(view, url, isFinishing());
            }
        });
        setContentView(webView);
        webView.loadUrl(buildUrl());
        onRecoverStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        canShowDialog = true;
    }

    @Override
    protected void onPause() {
        canShowDialog = false;
        super.onPause();
    }

    protected String buildUrl() {
        return buildFallbackUrl();
    }

    protected String buildFallbackUrl() {
        return baseUrl;
    }

    protected boolean isFallbackHost(String url) {
        return false;
    }

    protected boolean isDoneUrl(String url) {
        return url.startsWith(doneUrl);
    }

    /** Called once the screen's first page has been asked for. */
    protected void onRecoverStart() {
    }

    protected void handleUrlLoading(WebView view, String url, boolean pageLoaded) {
        view.loadUrl(url);
    }

    /** A page has loaded; the done URL ends the sign-in with the account it names. */
    protected void onPageFinished(WebView view, String url, boolean canceled) {
        if (isDoneUrl(url) && !canceled) {
            onAccountResult(Uri.parse(url).getQueryParameter("yid"), 0, null);
        }
    }

    /** The sign-in ended: the account that signed in goes back to the caller. */
    public void onAccountResult(String yid, int errorCode, String errorMsg) {
        setResult(yid != null ? RESULT_OK : RESULT_CANCELED,
                new Intent().putExtra("activity_result", new WebViewResult(yid, null, null)));
        finish();
    }

    /** What a page hands back: the account, and the member id and password where it gives them. */
    public static class WebViewResult implements Parcelable {
        public final String yid;
        public final String id;
        public final String password;

        public WebViewResult(String yid, String id, String password) {
            this.yid = yid;
            this.id = id;
            this.password = password;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeString(yid);
            out.writeString(id);
            out.writeString(password);
        }

        public static final Creator<WebViewResult> CREATOR = new Creator<WebViewResult>() {
            @Override
            public WebViewResult createFromParcel(Parcel in) {
                return new WebViewResult(in.readString(), in.readString(), in.readString());
            }

            @Override
            public WebViewResult[] newArray(int size) {
                return new WebViewResult[size];
            }
        };
    }
}
