/*
 * Runs one sign-in attempt. On a fresh start it merges a stored app-authenticator deep link, the
 * intent's custom query parameters and a configured spec id into an AuthHelper request, then opens
 * AuthWebViewActivity with that request's URL. A redirect, whether returned as that activity's
 * result or delivered through onNewIntent, goes to handleRedirect, which hands the URI to
 * AuthHelper; AuthHelper's callback calls reportOutcome. reportOutcome logs analytics, may enqueue
 * a device callback worker, and either finishes with the result or shows an error dialog whose
 * dismissal finishes. A restored instance only rebuilds AuthHelper from the saved bundle and waits
 * for the redirect.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;

import androidx.annotation.VisibleForTesting;

import com.yahoo.mobile.client.share.util.Util;

import java.util.HashMap;
import java.util.Map;

import net.openid.appauth.AuthorizationException;

import org.json.JSONException;

/**
 * Activity that handles sign in.
 */
public class AuthActivity extends PhoenixBaseActivity {

    /**
     * Equals Activity.RESULT_CANCELED (0), so a web view result of 0 is reported through the
     * user-canceled branch of reportOutcome.
     */
    public static final int NO_RESULT_CODE = 0;
    public AuthHelper authHelper;
    /**
     * Passed to Analytics.createParams for every event, and kept across recreation through the
     * saved bundle.
     */
    public String originData;
    /**
     * Set in handleRedirect just before the token exchange starts; reportOutcome subtracts it to
     * get p_dur.
     */
    public long startTimeMillis;
    public boolean redirected;
    @VisibleForTesting
    public String regType;
    /**
     * Set by both onPause and onStop. Pause comes first, so the flag is already true once the
     * activity leaves the foreground.
     */
    public boolean activityStopped;
    public String promptType;
    /**
     * Filled from the stored deep link's desktopSessionID parameter. It becomes null if the link
     * lacks that parameter, and it is not saved, so it is empty again after recreation.
     */
    public String desktopSessionId = "";
    public String username = "";
    public AuthManager authManager;

    /**
     * Copied from the redirect intent and attached as the "federatedIdp" extra on every non-null
     * result intent.
     */
    public boolean federatedIdp = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R2.layout.auth_activity);
        authManager = (AuthManager) AuthManager.getInstance(this);

        String loginHint = null;

        // A restored instance does not relaunch the web view. It only rebuilds AuthHelper so a
        // later redirect can be processed. promptType, username and desktopSessionId are not part
        // of the bundle, so they return to their defaults.
        if (savedInstanceState != null) {
            originData = savedInstanceState.getString("com.quatador.mobile.platform.phoenix.core.OriginData");
            redirected = savedInstanceState.getBoolean("com.quatador.mobile.platform.phoenix.core.AuthActivity.Redirected");
            regType = savedInstanceState.getString("com.quatador.mobile.platform.phoenix.core.AuthActivity.RegType");
            activityStopped = savedInstanceState.getBoolean("com.quatador.mobile.platform.phoenix.core.AuthActivity.AuthActivityStopped");
            try {
                authHelper = new AuthHelper(savedInstanceState);
                authHelper.initAuthService(this);
            } catch (JSONException e) {
                e.toString();
                // authHelper stays null here, so a later redirect fails in handleRedirect with
                // code 14.
                reportOutcome(9001, null, new SignInException(15, "AuthHelper init failed because of JSON Exception", false));
            }
        } else {
            Intent intent = getIntent();

            String originData = intent.getStringExtra("com.quatador.mobile.platform.phoenix.core.OriginData");

            @SuppressWarnings("unchecked") HashMap<String, String> customQueryParams = (HashMap<String, String>) intent.getSerializableExtra("com.quatador.mobile.platform.phoenix.core_CustomQueryParams");
            Map<String, Object> params = Analytics.createParams(originData, null);

            this.originData = originData;
            String registrationSpecId = null;
            HashMap<String, String> customQueryParamsFinal = new HashMap<>();
            SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("phoenix_preferences", Context.MODE_PRIVATE);
            if (sharedPreferences.contains("app_authenticator_deeplink")) {

                // The link is marked as shown only when at least one account already exists on the
                // device.
                if (authManager.getAccounts().size() > 0) {
                    AppLinkUtils.prefs.putBoolean(getApplicationContext(), "app_authenticator_deeplink_shown", true);
                }
                SharedPreferences shared = getApplicationContext().getSharedPreferences("phoenix_preferences", Context.MODE_PRIVATE);
                Uri deepLink = Uri.parse(shared.getString("app_authenticator_deeplink", ""));

                // Deep-link parameters go in first, so any key that also comes from the intent's
                // custom params is overwritten by putAll below. For example, username=a from the
                // link and username=b from the intent leave b.
                HashMap<String, String> queryParams = DeepLinkParser.parse(deepLink);
                desktopSessionId = queryParams.get("desktopSessionID");
                username = queryParams.get("username");
                customQueryParamsFinal.putAll(queryParams);
            }
            if (!Util.isEmpty(customQueryParams)) {
                String flowType = customQueryParams.get("prompt");
                if (!TextUtils.isEmpty(flowType)) {
                    promptType = flowType;
                    params.put("p_flow_type", flowType);
                }
                registrationSpecId = customQueryParams.get("specId");
                customQueryParamsFinal.putAll(customQueryParams);
            }

            // The resource spec id applies only when it is non-empty and no specId came from the
            // deep link or the intent. A specId taken only from the deep link blocks this step but
            // leaves registrationSpecId, and so regType, null.
            if (!TextUtils.isEmpty(getString(R2.string.spec_id)) && !customQueryParamsFinal.containsKey("specId")) {
                registrationSpecId = getString((R2.string.spec_id));
                customQueryParamsFinal.put("specId", registrationSpecId);
            }

            if (AppLinkUtils.isUsingAppLink(this)) {
                params.put("pl1", "useAppLink");
            }
            // The cookie setting is recorded as pl2 before it is forced on. The analytics event
            // therefore shows the prior state.
            CookieManager cookieManager = CookieManager.getInstance();
            if (cookieManager.acceptCookie()) {
                params.put("pl2", "acceptCookie");
            } else {
                params.put("pl2", "notAcceptCookie");
            }

            // The web view sign-in needs cookies, so acceptance is turned on here whatever the
            // prior setting was.
            cookieManager.setAcceptCookie(true);
            Analytics.getInstance().trackEvent("phnx_sign_in_start", params);
            authHelper = new AuthHelper(this, customQueryParamsFinal);
            authHelper.initAuthService(this);
            regType = registrationSpecId;

            Intent authIntent = new Intent(AuthActivity.this, AuthWebViewActivity.class);

            if (!Util.isEmpty(customQueryParams)) {
                loginHint = customQueryParams.get("login_hint");
            }
            if (!TextUtils.isEmpty(regType)) {
                authIntent.putExtra("regType", regType);
            }
            if (!TextUtils.isEmpty(loginHint)) {
                authIntent.putExtra("userName", loginHint);
            }
            String phoneNumberAddHint = intent.getStringExtra("com.quatador.mobile.platform.phoenix.core_PhoneNumberHint");
            // The phone hint is forwarded even when it is absent, in which case the extra is null.
            authIntent.putExtra("com.quatador.mobile.platform.phoenix.core_PhoneNumberHint", phoneNumberAddHint);

            authIntent.putExtra("url", authHelper.mAuthRequestBuilder.build().toUri().toString());
            authIntent.setAction("phoenix_sign_in");
            // onActivityResult does not check request code 3333. Any result is treated as this
            // sign-in's result.
            startActivityForResult(authIntent, 3333);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // The request is saved only when authHelper exists. It stays null after a restore that
        // failed with a JSON error.
        if (authHelper != null) {
            outState.putString("SAVED_AUTH_REQUEST_KEY", authHelper.mAuthRequest.jsonSerializeString());
        }
        outState.putString("com.quatador.mobile.platform.phoenix.core.OriginData", originData);
        outState.putBoolean("com.quatador.mobile.platform.phoenix.core.AuthActivity.Redirected", redirected);
        outState.putBoolean("com.quatador.mobile.platform.phoenix.core.AuthActivity.AuthActivityStopped", activityStopped);
        outState.putString("com.quatador.mobile.platform.phoenix.core.AuthActivity.RegType", regType);
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onStop() {
        super.onStop();
        activityStopped = true;
    }

    @Override
    public final void onPause() {
        super.onPause();
        activityStopped = true;
    }

    @Override
    public final void onNewIntent(Intent intent) {
        // The redirect is processed before super.onNewIntent. The activity's stored intent is not
        // replaced, so the redirect is read only from the argument.
        handleRedirect(intent);
        super.onNewIntent(intent);
    }

    @Override
    public final void onDestroy() {
        if (authHelper != null) {
            // Null only after a failed restore, when there is no helper to dispose.
            authHelper.dispose();
        }
        super.onDestroy();
    }

    /**
     * Shared by onNewIntent and a successful web view result. It records the redirect, logs
     * phnx_sign_in_redirect, and starts the token exchange, whose outcome comes back through
     * reportOutcome.
     */
    public final void handleRedirect(Intent intent) {
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        redirected = true;
        Uri redirect = intent.getData();
        // The flag defaults to false when the redirect intent lacks the extra.
        federatedIdp = intent.getBooleanExtra("com.quatador.mobile.platform.phoenix.core.AuthActivity.federatedIdp", false);
        if (authHelper != null) {
            startTimeMillis = System.currentTimeMillis();
            Map<String, Object> trackParams = Analytics.createParams(originData, null);
            if (!TextUtils.isEmpty(promptType)) {
                trackParams.put("p_flow_type", promptType);
            }

            if (AppLinkUtils.isUsingAppLink(this)) {
                trackParams.put("pl1", "useAppLink");
            }

            Analytics.getInstance().trackEvent("phnx_sign_in_redirect", trackParams);

            // The lambda forwards AuthHelper's result code, result intent and exception unchanged,
            // so every outcome of the exchange goes through reportOutcome.
            authHelper.handleAuthResponse(this, redirect,
                    (resultCode, resultIntent, exception) -> reportOutcome(resultCode, resultIntent, exception));
        } else {
            reportOutcome(9001, null, new SignInException(14, "AuthHelper empty error: AuthHelper is null", false));
        }
    }

    /**
     * Entry point for every end of the flow. It takes RESULT_OK, 9001 for errors, RESULT_CANCELED
     * or any other code, logs the matching event and finishes. For 9001 it shows an error first
     * and finishes on dismissal.
     */
    public final void reportOutcome(int resultCode, Intent intent, SignInException signInException) {
        Map<String, Object> trackParams = Analytics.createParams(originData, null);

        if (AppLinkUtils.isUsingAppLink(this)) {
            trackParams.put("pl1", "useAppLink");
        }
        if (!TextUtils.isEmpty(promptType)) {
            trackParams.put("p_flow_type", promptType);
        }
        if (!TextUtils.isEmpty(regType)) {
            trackParams.put("regType", regType);
        }

        // A RESULT_OK call must carry a non-null intent, since this block and the success branch
        // read its extras.
        if (resultCode == RESULT_OK) {
            String userNameFinal = username;
            SharedPreferences shared = getApplicationContext().getSharedPreferences("phoenix_preferences", Context.MODE_PRIVATE);
            String deeplink = shared.getString("app_authenticator_deeplink", "");
            HashMap<String, String> queryParams = new HashMap<>();
            // Falls back to the stored deep link when the fields are empty, for example after
            // recreation. If username is already set, queryParams stays empty, so the session id
            // is not taken from the link either.
            if (TextUtils.isEmpty(userNameFinal) && !TextUtils.isEmpty(deeplink)) {
                queryParams = DeepLinkParser.parse(Uri.parse(deeplink));
                userNameFinal = queryParams.get("username");
            }
            String sessionIdFinal = desktopSessionId;
            if (TextUtils.isEmpty(sessionIdFinal) && !queryParams.isEmpty()) {
                sessionIdFinal = queryParams.get("desktopSessionID");
            }

            // The worker is enqueued only when both values are present and the signed-in name
            // equals the result intent's "username" extra. With username "u" and a result for "v",
            // nothing is sent.
            if (!TextUtils.isEmpty(userNameFinal) && userNameFinal != null && !TextUtils.isEmpty(sessionIdFinal) && sessionIdFinal != null && userNameFinal.equals(intent.getStringExtra("username"))) {
                Analytics.getInstance().trackEvent("phnx_completed_login_after_dynamic_link_download", null);
                AppAuthenticatorDeviceCallbackWorker.enqueue(getApplicationContext(), userNameFinal, sessionIdFinal);
            }
        }

        // Once any account exists, the stored deep link and its shown flag are removed, whatever
        // the result code, so later sign-ins do not reuse it.
        if (authManager.getAccounts().size() > 0) {
            SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("phoenix_preferences", Context.MODE_PRIVATE);
            if (sharedPreferences.contains("app_authenticator_deeplink")) {
                getApplicationContext().getSharedPreferences("phoenix_preferences", Context.MODE_PRIVATE)
                        .edit()
                        .remove("app_authenticator_deeplink")
                        .remove("app_authenticator_deeplink_shown")
                        .apply();
            }
        }

        if (resultCode == RESULT_OK) {
            String expn = intent.getStringExtra("expn");
            if (!TextUtils.isEmpty(expn)) {
                trackParams.put("expn", expn);
            }
            Analytics.getInstance().trackEvent("phnx_sign_in_success", trackParams);
            // p_dur is added after the success event is sent, so only the timing event carries it.
            // Starting at 1000 ms and ending at 1800 ms gives 800.
            trackParams.put("p_dur", System.currentTimeMillis() - startTimeMillis);
            Analytics.getInstance().trackTiming("phnx_exchange_code_for_token_time", trackParams);

            finishWithResult(resultCode, intent);

        } else if (resultCode == 9001) {
            if (signInException != null) {
                int code;
                String description;

                // AppAuth authorization errors are mapped to codes 1 through 8. Any other AppAuth
                // code becomes 9, with its raw code and message formatted into the description.
                // Non-AppAuth errors keep their own code and message, such as 14 or 15.
                if (signInException.isAppAuthError()) {
                    if (AuthorizationException.AuthorizationRequestErrors.INVALID_REQUEST.code == signInException.getErrorCode()) {
                        code = 1;
                        description = "Invalid request";
                    } else if (AuthorizationException.AuthorizationRequestErrors.UNAUTHORIZED_CLIENT.code == signInException.getErrorCode()) {
                        code = 2;
                        description = "Unauthorized client";
                    } else if (AuthorizationException.AuthorizationRequestErrors.ACCESS_DENIED.code == signInException.getErrorCode()) {
                        code = 3;
                        description = "Access denied";
                    } else if (AuthorizationException.AuthorizationRequestErrors.UNSUPPORTED_RESPONSE_TYPE.code == signInException.getErrorCode()) {
                        code = 4;
                        description = "Unsupported response type";
                    } else if (AuthorizationException.AuthorizationRequestErrors.INVALID_SCOPE.code == signInException.getErrorCode()) {
                        code = 5;
                        description = "Invalid scope";
                    } else if (AuthorizationException.AuthorizationRequestErrors.SERVER_ERROR.code == signInException.getErrorCode()) {
                        code = 6;
                        description = "Server error";
                    } else if (AuthorizationException.AuthorizationRequestErrors.TEMPORARILY_UNAVAILABLE.code == signInException.getErrorCode()) {
                        code = 7;
                        description = "Temporarily unavailable";
                    } else if (AuthorizationException.AuthorizationRequestErrors.CLIENT_ERROR.code == signInException.getErrorCode()) {
                        code = 8;
                        description = "Client error";
                    } else {
                        code = 9;
                        description = String.format("code: %s, desc: %s", signInException.getErrorCode(), signInException.getErrorMsg());
                    }
                } else {
                    code = signInException.getErrorCode();
                    description = signInException.getErrorMsg();
                }
                trackParams.put("error_code", code);
                trackParams.put("p_e_msg", description);
            }

            if (AppLinkUtils.isUsingAppLink(this)) {
                trackParams.put("pl1", "useAppLink");
            }
            Analytics.getInstance().trackEvent("phnx_sign_in_failure", trackParams);

            final SignInException finalException = signInException;
            final Intent finalIntent = intent;
            // Finishing waits until the user dismisses the error. The result is always 9001, with
            // whatever intent came in.
            DismissCallback dismissCallback = () -> finishWithResult(9001, finalIntent);
            runOnUiThread(new SignInErrorTask(this, finalException, dismissCallback));
        } else if (resultCode == RESULT_CANCELED) {
            // Also reached from onActivityResult with NO_RESULT_CODE and a null intent.
            Analytics.getInstance().trackEvent("phnx_sign_in_user_canceled", trackParams);
            finishWithResult(resultCode, intent);
        } else {
            // Any code other than OK, 9001 or canceled is logged as a failure without error
            // details and returned as is.
            Analytics.getInstance().trackEvent("phnx_sign_in_failure", trackParams);
            finishWithResult(resultCode, intent);
        }
    }

    /**
     * When the result names a user, the session of the last signed-in account is cleared before
     * that name is replaced. The clear happens even when the previous name matches the new one. A
     * null intent skips all of this and is passed to setResult as is.
     */
    public final void finishWithResult(int resultCode, Intent intent) {
        if (intent != null) {
            String username = intent.getStringExtra("username");
            if (!TextUtils.isEmpty(username)) {
                String lastSignedInAccountName = AccountDisplayHelper.getLastAccountName(getApplicationContext());
                if (!TextUtils.isEmpty(lastSignedInAccountName)) {
                    AuthManager authManager = (AuthManager) AuthManager.getInstance(getApplicationContext());
                    AccountData accountData = authManager.getAccount(lastSignedInAccountName);
                    if (accountData != null) {
                        accountData.clearSession(getApplicationContext(), null);
                    }
                }
                AccountDisplayHelper.saveLastAccountName(getApplicationContext(), username);
            }
            intent.putExtra("federatedIdp", federatedIdp);
        }
        setResult(resultCode, intent);
        finish();
    }

    @Override
    public final void finish() {
        super.finish();
        // Applied after super.finish so the fade replaces the default exit animation.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only these two cases are handled. A result code that is neither OK nor 0, or OK with
        // null data, leaves the activity open with no outcome reported.
        if (resultCode == RESULT_OK && data != null) {
            handleRedirect(data);
        } else if (resultCode == NO_RESULT_CODE) {
            reportOutcome(NO_RESULT_CODE, null, null);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The dialog cannot be cancelled, so the OK button is the only way to dismiss it and trigger
     * the callback. If the activity is already finishing, the dialog is not shown and the callback
     * never runs.
     */
    public static void showDialog(AuthActivity ctx, String msg, DismissCallback callback) {
        Dialog dialog = new Dialog(ctx);
        DialogHelper.setup(dialog, msg, ctx.getString(R2.string.phoenix_ok), v -> {
            dialog.dismiss();
            callback.onDismiss();
        });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        if (!ctx.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Called once the error dialog is dismissed, so the activity can finish with the failure
     * result.
     */
    public interface DismissCallback {

        void onDismiss();
    }
}
