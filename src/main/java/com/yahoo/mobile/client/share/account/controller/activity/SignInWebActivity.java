/*
 * Runs the web sign-in screen: it restores its options from saved state or Intent extras, builds
 * the start URL from the sign-in URI plus auth parameters, and decides how the screen closes. Back
 * presses, dialog actions and the account check on resume mostly end in finishWithResult. That
 * method turns result codes 1 and 2 into reported errors when the static callback is set, and then
 * calls finish. The inner web view client catches sign-up links and loads them with request
 * headers. State is saved under the same keys it is read from, so a recreated activity behaves
 * like the original launch.
 */
package com.yahoo.mobile.client.share.account.controller.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;

import com.yahoo.mobile.client.android.libs.account.R;
import com.yahoo.mobile.client.share.account.AccountCallback2;
import com.yahoo.mobile.client.share.account.AccountManager2;
import com.yahoo.mobile.client.share.account.url.AuthUrlBuilder;
import com.yahoo.mobile.client.share.account.controller.AnalyticsTracker;
import com.yahoo.mobile.client.share.account.controller.DialogHelper;
import com.yahoo.mobile.client.share.account.analytics.AnalyticsParams;
import com.yahoo.mobile.client.share.util.StringUtils;

import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class SignInWebActivity extends BaseAuthActivity {

    // Constant Keys
    protected static final String SIGN_IN_URI_KEY = "signin_uri";
    protected static final String SIGN_IN_METHOD_KEY = "signin_method";
    /**
     * Bundle and Intent extras share these keys, so onCreate reads a saved state and a fresh
     * launch the same way.
     */
    private static final String SCRUMB_KEY = "fetch_scrumb";
    private static final String NO_REDIRECT_KEY = "no_redirect";
    private static final String LAUNCHED_BY_SSO = "launched_by_sso";

    private AccountManager2 accountManager;
    private String signInUri;
    private String signInMethod;

    /**
     * Marks scrumb mode: cancelling then finishes with code 2, and onResume checks that the
     * account is still on the device.
     */
    private boolean fetchScrumb = false;
    /**
     * When true, cancelling on the sign-in page always opens SSOActivity, whatever the other
     * conditions are.
     */
    private boolean launchedBySso;
    /**
     * When true, buildStartUrl adds nr=1 to the start URL.
     */
    private boolean noRedirect;

    /**
     * Account callback
     */
    static AccountCallback2 callback = null;

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        // Try to preload saved state from Bundle.
        if (savedInstanceState != null) {
            // Saved state takes priority over the launch Intent, so values written in
            // onSaveInstanceState survive recreation.
            signInUri = savedInstanceState.getString(SIGN_IN_URI_KEY);
            signInMethod = savedInstanceState.getString(SIGN_IN_METHOD_KEY);
            fetchScrumb = savedInstanceState.getBoolean(SCRUMB_KEY, false);
            launchedBySso = savedInstanceState.getBoolean(LAUNCHED_BY_SSO, false);
            // The literal key must match the one used in onSaveInstanceState, or the flag resets
            // to false after recreation.
            accountLaunchFromSetting = savedInstanceState.getBoolean("account_launch_from_setting", false);
            noRedirect = savedInstanceState.getBoolean(NO_REDIRECT_KEY, false);
        } else {
            // Try to preload passed in states through Intent extras.
            signInUri = getIntent().getStringExtra(SIGN_IN_URI_KEY);
            signInMethod = getIntent().getStringExtra(SIGN_IN_METHOD_KEY);
            fetchScrumb = getIntent().getBooleanExtra(SCRUMB_KEY, false);
            launchedBySso = getIntent().getBooleanExtra(LAUNCHED_BY_SSO, false);
            accountLaunchFromSetting = getIntent().getBooleanExtra("account_launch_from_setting", false);
            noRedirect = getIntent().getBooleanExtra(NO_REDIRECT_KEY, false);
        }

        // Every field, including the manager that buildStartUrl uses, is assigned before
        // super.onCreate runs.
        accountManager = (AccountManager2) AccountManager2.getInstance(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        AnalyticsTracker.track("asdk_web_signin_screen");
    }

    /**
     * Finishes the sign in flow.
     * <p>
     * When there is no active account, any pending id token request is
     * notified as cancelled.
     * </p>
     *
     * @param resultCode Result code to send back to calling code.
     */
    private void finishSignIn(final int resultCode) {
        final AccountManager2 accountManager =
                (AccountManager2) AccountManager2.getInstance(getApplicationContext());
        // With no active account and a pending id token request, the activity finishes first and
        // then the helper is told the request was cancelled. The helper is nulled so it cannot be
        // notified a second time.
        if (accountManager.getActiveAccount(true) == null) {
            if (hasPendingIdToken()) {
                finishWithResult(resultCode);
                accountManager.idTokenHelper.notifyResult(Activity.RESULT_CANCELED, null);
                accountManager.idTokenHelper = null;
                return;
            }
            finishWithResult(resultCode);
        } else {
            finishWithResult(resultCode);
        }
    }


    //--------------------------------------------------------------------------
    //
    // Web Client Methods
    //
    //--------------------------------------------------------------------------

    @Override
    protected final synchronized BaseWebViewClient getWebViewClient() {
        // Created lazily, and synchronized so only one client instance is ever handed out.
        if (webViewClient == null) {
            webViewClient = new SignUrlRedirectClient();
        }
        return webViewClient;
    }

    /**
     * Overrides onBackPressed to do the below in order:
     * <ul>
     * <li>Close immediately if no page is loaded yet.</li>
     * <li>Let the base activity handle the back press if it can.</li>
     * <li>On the sign in page, cancel sign in, launching SSO if needed.</li>
     * <li>Otherwise, prompt for exit confirmation and reload the sign in page if yes.</li>
     * </ul>
     */
    @Override
    public void onBackPressed() {
        final String webViewUrl = webView.getUrl();
        // An empty URL means no page has loaded, so the screen closes at once. Code 2 reports
        // "Operation Cancelled" in scrumb mode, and code 4 finishes with no error.
        if (StringUtils.isEmpty(webViewUrl)) {
            finishSignIn(fetchScrumb ? 2 : 4);
            return;
        }
        if (handleBackPressed()) {
            return;
        }
        // when current web page is not sign in page
        if (!StringUtils.isEmpty(signInUri) && !webViewUrl.startsWith(signInUri)) {
            final Dialog dialog = new Dialog(this);
            DialogHelper.showConfirmDialog(dialog,
                    !StringUtils.isEmpty(webView.getUrl()) ?
                            getString(R.string.account_back_to_sign_in_warning) : "",
                    getString(R.string.yahoo_account_no),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            dialog.dismiss();
                        }
                    },
                    getString(R.string.yahoo_account_yes),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            dialog.dismiss();

                            final String currentUrl = webView.getUrl();
                            // Stays null for pages that match none of the prefixes below; no
                            // cancel event is tracked then, but the sign-in page still reloads.
                            String method = null;

                            if (!StringUtils.isEmpty(currentUrl)) {
                                if (currentUrl.startsWith(getString(R.string.ACCOUNT_SECOND_LC_CORE_LINK))) {
                                    method = "2lc";
                                } else if (currentUrl.startsWith(getString(R.string.ACCOUNT_SIGNUP_CORE_URL))) {
                                    method = "signup";
                                } else if (currentUrl.startsWith(getString(R.string.ACCOUNT_RECOVERY_CORE_URL))) {
                                    method = "recovery";
                                } else if (currentUrl.startsWith(getString(R.string.ACCOUNT_FACEBOOK_SIGNIN_CORE_URL)) ||
                                        currentUrl.startsWith(getString(R.string.ACCOUNT_3PA_URL_1).substring(0, 41))) {
                                    method = "fb";
                                } else if (currentUrl.startsWith(getString(R.string.ACCOUNT_GOOGLE_SIGNIN_CORE_URL))) {
                                    method = "google";
                                }
                            }

                            // track cancel_method from the current screen
                            if (method != null) {
                                AnalyticsParams params = new AnalyticsParams();
                                params.put("a_method", "cancel_" + method);
                                AnalyticsTracker.track("asdk_cancel", true, params);
                            }
                            // Refreshes signInUri from AccountManager2 before the base class
                            // reloads the page.
                            reloadSignInUri();
                        }
                    });
            dialog.show();
        } else {
            trackCancel();

            boolean shouldLaunchSSO;
            // SSO when a listener is to be notified and an active account exists
            shouldLaunchSSO = !accountLaunchFromSetting && !fetchScrumb
                    && StringUtils.isEmpty(accountName)
                    && getIntent().getBooleanExtra("notify_listener", false)
                    && accountManager.getActiveAccount(true) != null;
            shouldLaunchSSO = shouldLaunchSSO || launchedBySso;

            if (shouldLaunchSSO) {
                final Intent intent = new Intent(this, SSOActivity.class);
                intent.putExtra("notify_listener", true);
                // Finishes with code 4 right after starting SSO, so no error is reported for this
                // path.
                startActivityForResult(intent, 921);
                finishWithResult(4);
            } else {
                // Any pending id token request is reported as cancelled and cleared before the
                // activity exits.
                if (hasPendingIdToken()) {
                    accountManager.idTokenHelper.notifyResult(Activity.RESULT_CANCELED, null);
                    accountManager.idTokenHelper = null;
                }
                // Scrumb mode reports the cancellation through code 2; otherwise the default back
                // behaviour ends the activity.
                if (fetchScrumb) {
                    finishWithResult(2);
                } else {
                    // account cancelling the account sign in web page, finish the app
                    super.onBackPressed();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Account could have been removed prior to this web activity resuming
        if (fetchScrumb) {
            final Set<String> accountNames = AccountManager2.getInstance(
                    getApplicationContext()).getAccountNames();
            // A null name set counts as a missing account; code 1 reports "Account Removed from
            // device" when a callback is set.
            if (accountNames == null || !accountNames.contains(accountName)) {
                finishWithResult(1);
            }
        }
    }

    @Override
    protected final void reloadSignInUri() {
        signInUri = AccountManager2.getSignInUri(
                getApplicationContext());
        super.reloadSignInUri();
    }

    @Override
    protected final String buildStartUrl() {
        // With no sign-in URI there is nothing to load, so the done URL itself becomes the start
        // URL.
        if (StringUtils.isEmpty(signInUri)) {
            return getDoneUrl();
        }

        AnalyticsTracker.LocaleConfig.setLocale(Locale.getDefault());

        // buildUpon keeps any query already in signInUri; the auth parameters are added to it by
        // appendTo.
        final Uri.Builder builder = Uri.parse(signInUri).buildUpon();
        final AuthUrlBuilder authUrlBuilder = new AuthUrlBuilder(accountManager);
        authUrlBuilder.addParams(getResources().getStringArray(
                R.array.YAHOO_ACCOUNT_SIGN_IN_SIGN_UP_PARAMS));
        authUrlBuilder.addContextParams(getApplicationContext());
        authUrlBuilder.put(".done", getDoneUrl());
        // The done URL and the aembed flag are always sent; login, partner and nr are added only
        // when their values are present.
        authUrlBuilder.put("aembed", "1");

        if (!StringUtils.isEmpty(accountName)) {
            authUrlBuilder.put("login", accountName);
        }

        final String partner = getString(R.string.ACCOUNT_SIGNIN_PARTNER);
        if (!StringUtils.isEmpty(partner)) {
            authUrlBuilder.put(".partner", partner);
        }

        if (noRedirect) {
            authUrlBuilder.put("nr", "1");
        }

        authUrlBuilder.appendTo(builder);

        return builder.toString();

    }

    @Override
    protected final void trackCancel() {
        final AnalyticsParams params = new AnalyticsParams();
        params.put("a_method", "cancel_signin");
        AnalyticsTracker.track("asdk_cancel", true, params);
    }

    @Override
    protected final void onHandoffFailed(final WebView view, final Map<String, String> handoffParams) {
        showErrorMessage(getString(R.string.account_token_handoff_error));
        // After showing the error, the web view starts the sign-in flow again from a freshly built
        // start URL.
        view.loadUrl(buildStartUrl());
    }

    /**
     * Requests the scrumb of the current account.
     */
    @Override
    protected final void requestScrumb() {
        final String scrumb = AccountManager2.getInstance(this).getAccount(accountName).getScrumb();
        // An account without a scrumb reports error 6 and stops before anything is posted.
        if (StringUtils.isEmpty(scrumb)) {
            // app not configured for requesting scrumb
            reportError(6, "App is not configured for requesting scrumb");
            return;
        }
        final Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                final AccountCallback2 currentCallback = callback;
            }
        });
    }

    /**
     * Finishes the activity, reporting an error for the known result codes
     * when a callback is set.
     * @param resultCode result code
     */
    private void finishWithResult(final int resultCode) {
        // Only codes 1 and 2 map to errors, and only when a callback is set; finish runs for every
        // code, including 4.
        if (callback != null) {
            switch (resultCode) {
                case 2: {// user cancelled the account sign-in
                    reportError(5,
                            "Operation Cancelled");
                    break;
                }
                case 1: {// Account not found
                    reportError(2,
                            "Account Removed from device");
                    break;
                }
                default:
            }
        }

        finish();
    }

    private void reportError(final int errorCode, final String message) {
        // new Handler() binds to the current thread's looper, so the runnable runs later on that
        // same thread.
        final Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                final AccountCallback2 currentCallback = callback;
            }
        });
    }

    /**
     * Shows a dialog for no internet connection.
     */
    @Override
    protected final void showNoInternetDialog() {
        showDialog(getString(R.string.account_no_internet_connection),
                getString(R.string.account_ok), false, new BaseWebActivity.BaseWebCallback() {
                    @Override
                    public void onAction() {
                        // Dismissing the no-connection dialog ends the flow with code 4, which
                        // reports no error.
                        finishSignIn(4);
                    }
                }
        );
    }

    /**
     * Shows the sign in error dialog.
     */
    @Override
    protected final void showSignInErrorDialog() {
        showDialog(new BaseWebActivity.BaseWebCallback() {
            @Override
            public void onAction() {
                finishSignIn(4);
            }
        });
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // Save states in the passed in Bundle to be used if activity resumes.
        outState.putString(SIGN_IN_URI_KEY, signInUri);
        outState.putString(SIGN_IN_METHOD_KEY, signInMethod);
        outState.putBoolean(SCRUMB_KEY, fetchScrumb);
        outState.putBoolean(LAUNCHED_BY_SSO, launchedBySso);
        outState.putBoolean("account_launch_from_setting", accountLaunchFromSetting);
        outState.putBoolean(NO_REDIRECT_KEY, noRedirect);
        super.onSaveInstanceState(outState);
    }

    @Override
    public final boolean requiresActiveAccount() {
        return false;
    }

    @Override
    final String getFlowName() {
        return "sign_in";
    }


    /**
     * A web view client that adds request headers to sign-up navigation.
     */
    protected final class SignUrlRedirectClient extends BaseWebViewClient {

        protected SignUrlRedirectClient() {
            super();
        }

        /**
         * Loads sign up links with the request headers; other links are
         * handled by the base client.
         */
        @Override
        public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            // Sign-up links are loaded here with headers from getRequestHeaders(url, accountName);
            // returning true stops the web view from loading the URL itself.
            if (url.startsWith(getResources().getString(R.string.SIGNUP_URL))) {
                webView.loadUrl(url, getRequestHeaders(url, accountName));
                return true;
            }
            // Handle link as the base client.
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    @Override
    protected final String getHandoffTag() {
        return "signin_handoff_web";
    }

    @Override
    protected final boolean isRedirectEnabled() {
        return true;
    }

    @Override
    protected final int getFlowVersion() {
        return 1;
    }
}
