/*
 * Runs the web sign-up screen in one of three modes chosen by the request code: standard, minimal
 * phone signup, or upgrade. The mode picks the start URL, the analytics events and the handoff
 * tag. When the page sends an "idtoken" query, onIdTokenReceived stores the success URL and
 * provider and starts an IdTokenHelper for that account. The helper's activity results come back
 * through onActivityResult, and onHandoffReady then loads the success URL with the handoff params.
 * While a provider login is awaited, custom headers from the handoff result are added to each
 * request; resetState clears that state and reloads the start page.
 */
package com.yahoo.mobile.client.share.account.controller.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.webkit.WebView;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.yahoo.mobile.client.android.libs.account.R;
import com.yahoo.mobile.client.share.account.AccountManager2;
import com.yahoo.mobile.client.share.account.url.AuthUrlBuilder;
import com.yahoo.mobile.client.share.account.controller.AnalyticsTracker;
import com.yahoo.mobile.client.share.account.controller.HandoffResult;
import com.yahoo.mobile.client.share.account.controller.IdTokenHelper;
import com.yahoo.mobile.client.share.account.controller.IdTokenProviderFactory;
import com.yahoo.mobile.client.share.account.analytics.AnalyticsParams;
import com.yahoo.mobile.client.share.util.StringUtils;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

public class SignUpActivity extends BaseAuthActivity
        implements IdTokenHelper.IdTokenListener {

    // Constant keys
    public static final String REQUEST_CODE_KEY = "request_code";
    public static final String RETURN_CUSTOM_HEADERS_KEY = "return_custom_headers";
    /**
     * Also overwritten by the "id" value of an idtoken query.
     */
    protected static final String ACCOUNT_ID_KEY = "sign_up_account_name";// Account id signed up.
    private static final String SIGN_UP_SPEC_ID_KEY = "sign_up_spec_id"; // Optional signup spec id

    // Signup codes
    protected static final int REQUEST_CODE_SIGN_UP = 0; // Standard signup
    protected static final int REQUEST_CODE_SKINNY = 1; // Minimal signup
    protected static final int REQUEST_CODE_UPGRADE = 2; // Upgrade signup

    private int requestCode;
    /**
     * Set in onHandoffReady and cleared in resetState; its custom headers feed request headers and
     * the back-press result.
     */
    protected HandoffResult handoffResult;

    private boolean returnCustomHeaders;

    /**
     * Cached together with the provider name in idTokenHelperProvider, so a new helper is made
     * only when the provider changes.
     */
    private IdTokenHelper idTokenHelper;
    private String idTokenHelperProvider;
    /**
     * Taken from the "success" parameter; onHandoffReady parses it, so it must be set before the
     * handoff completes.
     */
    private String successUrl;
    /**
     * Set after the helper starts and cleared by resetState; it gates the custom headers in
     * getRequestHeaders.
     */
    private boolean awaitingProviderLogin;

    private String accountId;
    private String specId;
    private String idProvider;

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        // Try to preload saved state from Bundle.
        if (savedInstanceState != null) {
            requestCode = savedInstanceState.getInt(REQUEST_CODE_KEY, REQUEST_CODE_SIGN_UP);
            returnCustomHeaders = savedInstanceState.getBoolean(RETURN_CUSTOM_HEADERS_KEY, false);
            accountId = savedInstanceState.getString(ACCOUNT_ID_KEY);
            specId = savedInstanceState.getString(SIGN_UP_SPEC_ID_KEY);
        // Try to preload passed in states through Intent extras.
        } else {
            requestCode = getIntent().getIntExtra(REQUEST_CODE_KEY, REQUEST_CODE_SIGN_UP);
            returnCustomHeaders = getIntent().getBooleanExtra(RETURN_CUSTOM_HEADERS_KEY, false);
            accountId = getIntent().getStringExtra(ACCOUNT_ID_KEY);
            specId = getIntent().getStringExtra(SIGN_UP_SPEC_ID_KEY);
        }

        // Fields are assigned before super.onCreate so they are already set when the base activity
        // runs.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // Save states in the passed in Bundle to be used if activity resumes.
        outState.putInt(REQUEST_CODE_KEY, requestCode);
        outState.putBoolean(RETURN_CUSTOM_HEADERS_KEY, returnCustomHeaders);
        outState.putString(ACCOUNT_ID_KEY, accountId);
        outState.putString(SIGN_UP_SPEC_ID_KEY, specId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Rereads the code from the Intent on every start, replacing any value restored from the
        // Bundle.
        requestCode = getIntent().getIntExtra(REQUEST_CODE_KEY, REQUEST_CODE_SIGN_UP);
        switch (requestCode) {
            case REQUEST_CODE_SKINNY:
                AnalyticsTracker.track("asdk_phone_signup_screen");
                break;
            case REQUEST_CODE_UPGRADE:
                AnalyticsTracker.track("asdk_signup_upgrade_screen");
                break;
            default:
                // When default signup params are disabled, the standard mode is tracked as a
                // partner signup.
                if (!getResources().getBoolean(
                        R.bool.ACCOUNT_ADD_DEFAULT_SIGNUP_PARAMS)) {
                    AnalyticsTracker.track("asdk_signup_partner_screen");
                } else {
                    AnalyticsTracker.track("asdk_signup_screen");
                }
                break;
        }
    }

    /**
     * Builds the sign up URL to load on the web view for the current
     * request code.
     *
     * @return sign up URL to load on the web view
     */
    @Override
    protected final String buildStartUrl() {
        String baseUrl;// url for the base url

        switch (requestCode) {
            case REQUEST_CODE_SKINNY:
                // get the URL
                baseUrl = getResources().getString(R.string.PROGRESSIVE_REGISTRATION_URL);

                final Uri.Builder skinnyBuilder = new Uri.Builder();
                // A builder holding only an encoded path prints that string unchanged, so the full
                // resource URL comes out with the parameters added as its query.
                skinnyBuilder.encodedPath(baseUrl);

                // get the manager
                final AccountManager2 manager =
                        (AccountManager2)(AccountManager2.getInstance(getApplicationContext()));
                final AuthUrlBuilder urlBuilder = new AuthUrlBuilder(manager);

                urlBuilder.addParams(getResources().getStringArray(
                        R.array.YAHOO_ACCOUNT_SIGN_IN_SIGN_UP_PARAMS));

                urlBuilder.addContextParams(getApplicationContext());

                if (specId != null) {
                    urlBuilder.put("specId", specId);
                }

                urlBuilder.put(".done", getDoneUrl());
                urlBuilder.appendTo(skinnyBuilder);
                baseUrl = skinnyBuilder.toString();
                break;

            case REQUEST_CODE_UPGRADE:
                // get the base url
                final String stripedBaseUrl = getIntent().getStringExtra("upgrade_url");
                final Uri uri = Uri.parse(stripedBaseUrl);
                int parameterIndex = stripedBaseUrl.indexOf("?");
                if (parameterIndex < 0) {
                    parameterIndex = stripedBaseUrl.length();
                }

                final Uri.Builder upgradeBuilder = new Uri.Builder();

                // append the base url
                upgradeBuilder.encodedPath(stripedBaseUrl.substring(0, parameterIndex));

                final AccountManager2 upgradeMan =
                        (AccountManager2)(AccountManager2.getInstance(getApplicationContext()));
                final AuthUrlBuilder upgradeBuilderUrl = new AuthUrlBuilder(upgradeMan);

                upgradeBuilderUrl.addParams(getResources().getStringArray
                        (R.array.YAHOO_ACCOUNT_SIGN_IN_SIGN_UP_PARAMS));

                upgradeBuilderUrl.addContextParams(getApplicationContext());

                if (specId != null) {
                    upgradeBuilderUrl.put("specId", specId);
                }

                upgradeBuilderUrl.put(".done", getDoneUrl());

                final String ts = uri.getQueryParameter(".ts");
                if (!StringUtils.isEmpty(ts)) {
                    upgradeBuilderUrl.put(".ts", ts);
                }

                upgradeBuilderUrl.appendTo(upgradeBuilder);
                baseUrl = upgradeBuilder.toString();
                break;
            case REQUEST_CODE_SIGN_UP:
            default:
                // get the proper url (standard registration)
                final Collection<String> keys = Collections.emptyList();
                baseUrl = buildSignUpParams(keys);
                break;
        }

        return baseUrl;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Codes 2000 to 2999 go to the helper only while one exists; any other result goes to the
        // base activity.
        if (idTokenHelper != null && requestCode >= 2000
                && requestCode <= 2999) {
            idTokenHelper.handleResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Builds the sign up URL with the AuthUrlBuilder
     * @param signUpParamKeysToSkip the signup param keys to skip
     * @return String with the sign up URL
     */
    private String buildSignUpParams(final Collection<String> signUpParamKeysToSkip) {
        // get the proper url (standard registration)
        // get the manager
        final AccountManager2 manager = (AccountManager2)(AccountManager2.getInstance(getApplicationContext()));
        final AuthUrlBuilder standardBuilderUrl = new AuthUrlBuilder(manager);

        standardBuilderUrl.addParams(getResources().getStringArray(
                R.array.YAHOO_ACCOUNT_SIGN_IN_SIGN_UP_PARAMS));

        standardBuilderUrl.addContextParams(getApplicationContext());

        if (specId != null) {
            standardBuilderUrl.put("specId", specId);
        }

        // With the flag off, no .done, .cc or .src parameters are sent.
        if (getResources().getBoolean(R.bool.ACCOUNT_ADD_DEFAULT_SIGNUP_PARAMS)) {
            // add in the default params
            standardBuilderUrl.put(".done", getDoneUrl());

            final String cc = standardBuilderUrl.getLocale().getCountry();
            // Uses the builder locale's country, or "us" when it is empty; it is uppercased for
            // the region lookup.
            final String ccString = StringUtils.isEmpty(cc) ? "us" : cc;

            final PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
            final String regionCode = ccString.toUpperCase();
            // The calling code of the region, e.g. region "US" gives 1, so ".cc=1" is sent; an
            // unknown region logs a warning and sends ".cc=0" rather than failing.
            final int ccInt = phoneUtil.getCountryCodeForRegion(regionCode);
            standardBuilderUrl.put(".cc", String.valueOf(ccInt));
            standardBuilderUrl.put(".src", manager.sourceId);

        }

        // If GET_ACCOUNTS is denied and no rationale would be shown, permission=0 is sent and the
        // choice is tracked.
        if (requiresPermissionCheck()) {
            int permission = ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.GET_ACCOUNTS);

            if (permission == PackageManager.PERMISSION_DENIED && !shouldShowPermissionRationale()) {
                standardBuilderUrl.put("permission", "0");
                AnalyticsTracker.track("asdk_acc_provider_contact_perm_deny_never_ask_again_checked",
                        true, new AnalyticsParams());
            }
        }

        // the sign up URL is used when a spec id is given, else the desktop registration URL
        String baseUrl;
        if (standardBuilderUrl.containsKey("specId")) {
            baseUrl = getResources().getString(R.string.SIGNUP_URL);
        } else {
            baseUrl = getResources().getString(R.string.REGISTRATION_DESKTOP_URL);
        }

        final Uri.Builder builder = new Uri.Builder();
        // append the base url
        int parameterIndex = baseUrl.indexOf("?");
        if (parameterIndex < 0) {
            parameterIndex = baseUrl.length();
        }
        builder.encodedPath(baseUrl.substring(0, parameterIndex));

        // Keys are removed after the base URL is chosen. When resetState skips specId, the
        // SIGNUP_URL is still used, but without the specId parameter.
        for(final String key : signUpParamKeysToSkip){
            standardBuilderUrl.remove(key);
        }

        standardBuilderUrl.appendTo(builder);
        return builder.toString();
    }

    @Override
    protected final void trackCancel() {
        final AnalyticsParams params = new AnalyticsParams();
        switch (requestCode) {
            case REQUEST_CODE_SKINNY:
                params.put("a_method", "cancel_phonereg");
                break;
            case REQUEST_CODE_UPGRADE:
                params.put("a_method", "cancel_upgrade");
                break;
            default:
                if (!getResources().getBoolean(R.bool.ACCOUNT_ADD_DEFAULT_SIGNUP_PARAMS)) {
                    params.put("a_method", "cancel_signup_partner");
                } else {
                    params.put("a_method", "cancel_signup");
                }
                break;
        }
        AnalyticsTracker.track("asdk_cancel", true, params);
    }

    @Override
    protected final boolean isCompletionUrl(final String url) {
        // Only phone signup has a completion URL, matched by a fixed host; every other mode
        // returns false.
        return (requestCode == REQUEST_CODE_SKINNY ?
                "www.yahoo.com".equals(Uri.parse(url).getHost()) : false);
    }

    @Override
    protected final void trackSignUpStart() {
        switch (requestCode) {
            case REQUEST_CODE_SKINNY:
                AnalyticsParams params = new AnalyticsParams();
                params.put("a_method", "signup_phonereg");
                AnalyticsTracker.track("asdk_signup", true, params);
                break;
            case REQUEST_CODE_UPGRADE:
                // The upgrade event is sent with no parameters.
                AnalyticsTracker.track("asdk_upgrade", true, null);
                break;
            default:
                params = new AnalyticsParams();
                params.put("a_method", "signup_regular");
                AnalyticsTracker.track("asdk_signup", true, params);
                break;
        }
    }

    @Override
    protected final void onHandoffFailed(final WebView view, final Map<String, String> handoffParams) {
        showErrorMessage(getString(R.string.account_token_handoff_error));
        // Unlike a start-URL reload, this refreshes the page through reloadSignInUri after showing
        // the error.
        reloadSignInUri();
    }

    @Override
    protected final String getHandoffTag() {
        // Upgrade and unknown codes share the full-signup tag; only phone signup has its own.
        if (requestCode == REQUEST_CODE_SIGN_UP) {
            return "signin_handoff_full_signup";
        } else if (requestCode == REQUEST_CODE_SKINNY) {
            return "signin_handoff_phone_signup";
        } else {
            return "signin_handoff_full_signup";
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // close the activity if needed
        if (getResources().getBoolean(R.bool.ACCOUNT_DISMISS_SIGNUP_ON_PAUSE)) {
            finish();
        }
    }

    /**
     * Handles the back pressed functionality
     */
    @Override
    public void onBackPressed() {
        if (handleBackPressed()) {
            return;
        }

        // Add custom headers into results
        if (returnCustomHeaders && handoffResult != null && handoffResult.customHeaders != null) {
            final Intent result = new Intent();
            for (final Map.Entry<String, String> header : handoffResult.customHeaders.entrySet()) {
                result.putExtra(header.getKey(), header.getValue());
            }
            if (!handoffResult.customHeaders.isEmpty()) {
                setResult(Activity.RESULT_CANCELED, result);
            }
        }

        trackCancel();
        super.onBackPressed();
    }

    @Override
    protected final boolean isBackHandled() {
        return true;
    }

    @Override
    public final void onHandoffReady(final HandoffResult handoffResult) {
        this.handoffResult = handoffResult;

        // successUrl keeps its own query, and the handoff params are added after it.
        final Uri.Builder builder = Uri.parse(successUrl).buildUpon();
        final AuthUrlBuilder urlBuilder = new AuthUrlBuilder(
                (AccountManager2)AccountManager2.getInstance(this));
        urlBuilder.putAll(this.handoffResult.params);
        urlBuilder.appendTo(builder);

        loadUrl(builder.toString());
    }

    @Override
    public final void onRetry() {
        resetState();
    }

    private void resetState() {
        handoffResult = null;
        // Clearing this stops custom headers from being added to later requests.
        awaitingProviderLogin = false;

        // Use dynamically-generated URI.
        if (StringUtils.isEmpty(startUrl)) {
            final Collection<String> keys = new ArrayList<>();
            keys.add("specId");
            startUrl = buildSignUpParams(keys);
        }
        loadStartUrl();
    }

    /**
     * {@inheritDoc}
     *
     * <p>Adds all custom headers from {@link HandoffResult} on to the headers.</p>
     */
    @Override
    protected final Map<String, String> getRequestHeaders(final String url, final String scrumb) {
        final Map<String, String> headers = super.getRequestHeaders(url, scrumb);
        // Headers are added only while a provider login is awaited and the handoff result has a
        // non-empty header map.
        if (awaitingProviderLogin && handoffResult != null
                && !StringUtils.isEmpty(handoffResult.customHeaders)) {
            headers.putAll(handoffResult.customHeaders);
        }
        return headers;
    }

    @Override
    protected final void onIdTokenReceived(final String queryId, final Map<String, String> idTokenParams) {
        // Only "idtoken" queries are handled here; other queries go straight to the base class.
        if ("idtoken".equals(queryId)) {
            // Record values passed onto SDK.
            if (StringUtils.isEmpty(idTokenParams)) {
                resetState();
                return;
            }

            // Build the start URL from the passed in params.
            startUrl = buildUrlFromParams(idTokenParams);

            successUrl = idTokenParams.get("success");
            if (StringUtils.isEmpty(successUrl)) {
                resetState();
                return;
            }
            idProvider = idTokenParams.get("idp");
            // When no permission check is needed, the page is reset and reloaded here; the helper
            // below is still started if an id is present.
            if (!requiresPermissionCheck()) {
                resetState();
            }
            accountId = idTokenParams.get("id");

            if (!StringUtils.isEmpty(accountId)) {
                // Get id token.
                final String id = accountId;
                try {
                    // The helper is reused while "idp" stays the same, and made again when it
                    // changes.
                    if (null == idTokenHelper || (idProvider == null
                            ? idTokenHelperProvider != null
                            : !idProvider.equals(idTokenHelperProvider))) {
                        idTokenHelper = IdTokenProviderFactory.create(idProvider);
                        idTokenHelperProvider = idProvider;
                    }
                    // The activity is passed as both context and listener; awaitingProviderLogin
                    // is set only if start does not throw.
                    idTokenHelper.start(this, this, id);
                    awaitingProviderLogin = true;
                } catch (InvalidParameterException ex) {
                    // A rejected provider or id resets and reloads the start page instead of
                    // failing.
                    resetState();
                }
            }
        }

        super.onIdTokenReceived(queryId, idTokenParams);
    }

    @Override
    protected final String getErrorMessage() {
        return "Phone registration failed.";
    }

    @Override
    protected final int getFlowVersion() {
        return 1;
    }

    @Override
    public final boolean requiresActiveAccount() {
        return false;
    }

    @Override
    final String getFlowName() {
        return "sign_up";
    }

    @Override
    protected final boolean isRedirectEnabled() {
        return true;
    }

    @Override
    protected final boolean isSignUpFlow() {
        return true;
    }

}
