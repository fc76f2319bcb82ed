package com.yahoo.mobile.client.share.account.controller.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.yahoo.mobile.client.share.account.AccountManager2;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the sign-in SDK's sign-in and sign-up page base (a sign-in service is not rebuilt):
 * it shows the start URL that the screen builds in a web view, for the account of the "yid" extra.
 * A page that goes to the screen's completion URL ends the flow with success; at the done URL, the
 * "action" parameter (such as "idtoken") and all the parameters go to onIdTokenReceived, and
 * without one the flow ends. A page that fails to load shows the screen's no-connection or error
 * dialog, by default its error message. The
 * sign-in service's token handoff, which reads the handoff tag, flow version and redirect setting,
 * is not rebuilt.
 */
public abstract class BaseAuthActivity extends BaseWebActivity {
    protected String accountName;

    protected String startUrl;

    protected BaseWebViewClient webViewClient;

    /** Whether the app's settings opened the page. */
    protected boolean accountLaunchFromSetting;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        accountName = savedInstanceState != null ? savedInstanceState.getString("yid") : getIntent().getStringExtra("yid");
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        webView.setWebViewClient(getWebViewClient());
        if (savedInstanceState == null && isSignUpFlow()) {
            trackSignUpStart();
        }
    }

    protected abstract String buildStartUrl();

    @Override
    protected final String buildSignInUrl() {
        startUrl = buildStartUrl();
        return startUrl;
    }

    @Override
    protected final boolean requiresSession() {
        return requiresActiveAccount();
    }

    public abstract boolean requiresActiveAccount();

    @Override
    public boolean isEmbeddedFlow() {
        return false;
    }

    protected synchronized BaseWebViewClient getWebViewClient() {
        if (webViewClient == null) {
            webViewClient = new BaseWebViewClient();
        }
        return webViewClient;
    }

    /** Loads the start URL again, built anew. */
    protected void reloadSignInUri() {
        startUrl = buildStartUrl();
        loadStartUrl();
    }

    protected void loadStartUrl() {
        loadUrl(startUrl);
    }

    protected void loadUrl(String url) {
        webView.loadUrl(url, getRequestHeaders(url, null));
    }

    /** The headers of a page request: none of the sign-in service's own here. */
    protected Map<String, String> getRequestHeaders(String url, String scrumb) {
        return new HashMap<>();
    }

    /** Goes back a page when the web view has one. */
    protected boolean handleBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    protected void handleCommand(String command, Map<String, String> parameters) {
        onIdTokenReceived(command, parameters);
    }

    protected void onIdTokenReceived(String queryId, Map<String, String> idTokenParams) {
    }

    /** The page that the parameters name as "url". */
    protected String buildUrlFromParams(Map<String, String> params) {
        return readRedirectUrl(params);
    }

    /** Whether a provider login waits for this page's ID token. */
    protected boolean hasPendingIdToken() {
        return ((AccountManager2) AccountManager2.getInstance(this)).idTokenHelper != null;
    }

    /** Asks the account's scrumb for the app: the sign-in service that gives it is not rebuilt. */
    protected void requestScrumb() {
    }

    protected void showNoInternetDialog() {
        showSignInErrorDialog();
    }

    protected void showSignInErrorDialog() {
        if (getErrorMessage() != null) {
            showErrorMessage(getErrorMessage());
        }
    }

    /** Shows the sign-in error with an OK button that does the callback's action. */
    protected void showDialog(BaseWebCallback callback) {
        showDialog("Sign-in failed. Please try again.", getString(android.R.string.ok), false, callback);
    }

    protected void showDialog(String message, String button, boolean cancelable, final BaseWebCallback callback) {
        new AlertDialog.Builder(this).setMessage(message).setCancelable(cancelable)
                .setPositiveButton(button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onAction();
                    }
                }).show();
    }

    /** Whether the account permission's state is asked, as it is from Android 6 on. */
    protected boolean requiresPermissionCheck() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    protected boolean shouldShowPermissionRationale() {
        return shouldShowRequestPermissionRationale(Manifest.permission.GET_ACCOUNTS);
    }

    protected void showErrorMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    protected boolean isCompletionUrl(String url) {
        return false;
    }

    protected boolean isSignUpFlow() {
        return false;
    }

    protected void trackSignUpStart() {
    }

    protected abstract void trackCancel();

    protected abstract void onHandoffFailed(WebView view, Map<String, String> handoffParams);

    protected abstract String getHandoffTag();

    protected abstract int getFlowVersion();

    protected boolean isRedirectEnabled() {
        return false;
    }

    protected boolean isBackHandled() {
        return false;
    }

    protected String getErrorMessage() {
        return null;
    }

    /** Ends the flow at the completion URL, hands the done URL to the base, else loads the page. */
    protected class BaseWebViewClient extends WebViewClient {

        protected BaseWebViewClient() {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (isCompletionUrl(url)) {
                finishFlow();
                return true;
            }
            return handleUrl(url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            if (!request.isForMainFrame()) {
                return;
            }
            int code = error.getErrorCode();
            if (code == ERROR_HOST_LOOKUP || code == ERROR_CONNECT || code == ERROR_TIMEOUT) {
                showNoInternetDialog();
            } else {
                showSignInErrorDialog();
            }
        }
    }
}
