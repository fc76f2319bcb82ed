/*
 * Hosts the fallback authentication web page in a web view inherited from its base activity. The
 * fallback URI and method come from the launching intent on first creation and from saved state
 * after that, and they are assigned before the parent onCreate runs. buildFallbackUrl appends
 * return, language and app-source query parameters to the fallback path. handleUrlLoading loads
 * that URL when navigation reaches the base URL's host before the page has loaded. onAccountResult
 * returns the account id to the caller or opens service selection, and shows an error dialog when
 * the id is empty; backing out past the web history logs a cancel and notifies the auth listener.
 */
package com.yahoo.mobile.client.share.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.yahoo.analytics.core.Analytics;
import com.yahoo.analytics.core.AnalyticsParams;
import com.yahoo.mobile.client.android.libs.common.Strings;
import com.yahoo.mobile.client.share.account.AccountSessionHelper;
import com.yahoo.mobile.client.share.account.AuthListener;
import com.yahoo.mobile.client.share.accountmanager.AccountLocale;
import com.yahoo.mobile.client.share.accountmanager.AccountTracker;
import com.yahoo.mobile.client.share.account.controller.activity.AccountServiceSelectActivity;
import com.yahoo.mobile.client.share.util.StringUtils;

import java.net.URLDecoder;
import java.util.Locale;

/**
 * Activity that implements the fallback web page for authentication.
 * <p/>
 * The following extras are read.<br/>
 * <ul>
 * <li>{@code "fallback_uri"} - String - Fallback URL</li>
 * <li>{@code "fallback_method"} - String - Fallback method (for analytics)</li>
 * <li>{@code "notify_listener"} - boolean - Whether the listener is notified</li>
 * </ul>
 */
public class FallbackWebActivity extends BaseWebViewActivity {

    private String fallbackUri;
    private String fallbackMethod;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Saved state wins over the intent, so the values survive recreation; onSaveInstanceState
        // writes them under the same keys.
        if (savedInstanceState != null) {
            fallbackUri = savedInstanceState.getString("fallback_uri");
            fallbackMethod = savedInstanceState.getString("fallback_method");
        } else {
            fallbackUri = getIntent().getStringExtra("fallback_uri");
            fallbackMethod = getIntent().getStringExtra("fallback_method");
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("fallback_uri", fallbackUri);
        outState.putString("fallback_method", fallbackMethod);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The screen view is logged on every start, including returns from other activities; the
        // fallback event is logged only when a method was supplied.
        Analytics.getInstance().logScreenView("asdk_fallback_screen");

        if (!StringUtils.isEmpty(fallbackMethod)) {
            AnalyticsParams analyticsParam = new AnalyticsParams();
            analyticsParam.put("a_method",
                    fallbackMethod);

            AccountTracker.logEvent("asdk_fallback", analyticsParam);
        }
    }

    @Override
    protected String buildFallbackUrl() {

        String url;

        // With no fallback URI the base URL is used unchanged and no query parameters are added.
        if (StringUtils.isEmpty(fallbackUri)) {
            url = baseUrl;
        } else {
            AccountLocale locale = AccountLocale.fromLocale(Locale.getDefault());

            AccountSessionHelper sessionHelper =
                    AccountSessionHelper.getInstance(this);

            Uri.Builder urlBuilder = new Uri.Builder();
            // appendQueryParameter encodes its value, so doneUrl is decoded first to avoid double
            // encoding (an encoded "%3A" would otherwise become "%253A"). No scheme or authority
            // is set, so the result is fallbackUri followed directly by "?" and the parameters.
            urlBuilder.encodedPath(fallbackUri)
                    .appendQueryParameter(".done", URLDecoder.decode(doneUrl))
                    .appendQueryParameter("lang", locale.getLanguage())
                    .appendQueryParameter("appsrc", sessionHelper.getAppSrc())
                    .appendQueryParameter("appsrcv", sessionHelper.getAppSrcVersion())
                    .appendQueryParameter("src", sessionHelper.getSrc())
                    .appendQueryParameter("srcv", sessionHelper.getSrcVersion());
            url = urlBuilder.toString();
        }

        return url;
    }

    @Override
    public void onBackPressed() {
        // Try to go back within the WebView
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            // The flow counts as cancelled only once the web history is used up: the cancel is
            // logged, the listener gets code 0 with a null message, and the parent closes the
            // activity.
            AnalyticsParams analyticsParam = new AnalyticsParams();
            // Analytics info
            analyticsParam.put("a_method",
                    fallbackMethod);

            AccountTracker.logEvent("asdk_cancel", analyticsParam);

            notifyListener(0, null);
            super.onBackPressed();
        }
    }

    /**
     * Notifies the listener from Auth process result.
     *
     * @param errorCode    Error code.
     * @param errorMessage Error description
     */
    final void notifyListener(final int errorCode, final String errorMessage) {

        final AuthListener listener =
                AccountSessionHelper.getInstance(this).getAuthListener();

        // The listener is called only if one is set, services are not being selected, and the
        // intent set "notify_listener" to true; the extra defaults to false.
        if (null != listener && !selectServices &&
                this.getIntent().getBooleanExtra("notify_listener", false)) {
            listener.onAuthResult(errorCode, errorMessage);
        }
    }

    @Override
    protected boolean isFallbackHost(String url) {

        Uri fallbackUri = Uri.parse(url);
        String fallbackHost = fallbackUri.getHost();

        Uri returnUir = Uri.parse(baseUrl);
        String returnHost = returnUir.getHost();

        return returnHost.equals(fallbackHost);
    }

    @Override
    protected void handleUrlLoading(WebView view, String url, boolean pageLoaded) {

        // Once the page has loaded, later navigation to that host does nothing here, so the
        // fallback page is not loaded again.
        if (isFallbackHost(url) && !pageLoaded) {
            view.loadUrl(buildFallbackUrl());
        }
    }

    @Override
    public void onAccountResult(String yid, int errorCode, String errorMsg) {
        // A null or empty yid counts as failure and shows the error dialog instead of finishing.
        if (StringUtils.isEmpty(yid)) {
            showErrorDialog(errorCode, errorMsg);
        } else {
            Intent intent;
            // Without service selection the id goes back to the caller as "account_yid" with
            // RESULT_OK; with it, the id is passed as "yid" to AccountServiceSelectActivity under
            // request code 905.
            if (!selectServices) {
                intent = new Intent();
                intent.putExtra("account_yid", yid);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                intent = new Intent(this, AccountServiceSelectActivity.class);
                intent.putExtra("yid", yid);
                startActivityForResult(intent,
                        905);
            }

            finish();
        }
    }

    /**
     * Displays an error dialog based on the error message.
     *
     * @param errorCode    Error code, passed on to the dialog button listener.
     * @param errorMessage Message shown in the dialog.
     */
    protected void showErrorDialog(final int errorCode, final String errorMessage) {
        // canShowDialog is inherited; when it is false no dialog appears and the method does
        // nothing else.
        if (canShowDialog) {
            final AlertDialog.Builder builder =
                    AlertDialogFactory.createBuilder(this);
            builder.setMessage(errorMessage);
            // add a button
            builder.setPositiveButton(
                    getString(Strings.ok),
                    new DialogClickListener(this, errorCode,
                            errorMessage));

            // create and show the alert dialog
            final AlertDialog dialog = builder.create();
            // Because the dialog cannot be cancelled or closed by an outside touch, it is left
            // through its OK button, whose DialogClickListener gets the error code and message.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }
}
