/*
 * Runs SMS verification requests in the background, handling two actions that arrive in the work
 * intent: send a code to a phone number, or verify a received code. Each action builds a JSON body
 * and an HTTPS URL on the AuthConfig host with the app version appended, then sends them through
 * RequestSender with an action-specific callback. Sending first saves a UserSession for the user
 * name. Verifying uses up the referenceId stored in "phoenix_preferences" by clearing it as the
 * body is built, so the stored id serves a single attempt.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.core.app.JobIntentService;

import org.json.JSONException;
import org.json.JSONObject;

public class SmsVerificationService extends JobIntentService {
    @Override
    public final void onHandleWork(@NonNull Intent intent) {
        // The parameter is marked NonNull, but it is still checked, and a null intent does
        // nothing.
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        if ("com.quatador.mobile.platform.phoenix.core.action.ACTION_SEND_CODE".equals(action)) {
            String userName = intent.getStringExtra("com.quatador.mobile.platform.phoenix.core.SmsVerificationService.userName");
            // A null or empty user name only logs an analytics event, and no request is sent.
            if (TextUtils.isEmpty(userName)) {
                Analytics.getInstance().logEvent("phnx_sms_action_send_code_no_username", null);
                return;
            }

            String accountType = intent.getStringExtra("com.quatador.mobile.platform.phoenix.core.SmsVerificationService.accountType");
            // The session for this user name is saved before the request is sent.
            UserSession userSession = new UserSession(userName);
            userSession.save(getApplicationContext());

            final Context appContext = getApplicationContext();
            String requestUrl = buildRequestUrl(appContext, new AuthConfig(getApplicationContext()), "api/v3/users/@me/services/send_code");

            JSONObject jsonObject;
            try {
                jsonObject = buildSendCodeJson(userName);
            } catch (JSONException e) {
                return;
            }

            final String username = userName;
            // send the code request for the user
            new RequestSender().send(appContext, username, requestUrl, jsonObject, new SendCodeCallback(this, appContext));
        }
        else if ("com.quatador.mobile.platform.phoenix.core.SmsVerificationService.ACTION_VERIFY_CODE".equals(action)) {
            String userName = intent.getStringExtra("com.quatador.mobile.platform.phoenix.core.SmsVerificationService.userName");
            String code = intent.getStringExtra("com.quatador.mobile.platform.phoenix.core.SmsVerificationService.code");

            // Both values must be non-empty; otherwise the action is logged as missing info and
            // ends here.
            if (TextUtils.isEmpty(code) || TextUtils.isEmpty(userName)) {
                Analytics.getInstance().logEvent("phnx_sms_action_verify_code_missing_info", null);
                return;
            }

            final Context appContext = getApplicationContext();
            String accountType = intent.getStringExtra("com.quatador.mobile.platform.phoenix.core.SmsVerificationService.accountType");
            AuthConfig config = new AuthConfig(getApplicationContext());
            JSONObject jsonObject;
            try {
                // The body is built before the URL. Building it clears the stored reference id
                // even if the request later fails.
                jsonObject = buildVerifyCodeJson(code);
            } catch (JSONException e) {
                return;
            }
            String requestUrl = buildRequestUrl(appContext, config, "api/v3/users/@me/services/verify_code");

            //execute request - verify code for user
            final String username = userName;
            new RequestSender().send(appContext, username, requestUrl, jsonObject, new VerifyCodeCallback());
        }
    }

    public static String buildRequestUrl(Context context, AuthConfig config, String path) {
        Uri.Builder uriBuilder = new Uri.Builder();
        // Only the encoded path of the argument is kept. For example,
        // "api/v3/users/@me/services/send_code" becomes https on config.host with that path.
        uriBuilder.scheme("https").authority(config.host).appendEncodedPath(Uri.parse(path).getEncodedPath());
        AppVersionUtils appVersionUtils = new AppVersionUtils(uriBuilder);
        // AppVersionUtils wraps the builder and adds the app version to it before the final URL
        // string is produced.
        return appVersionUtils.appendVersion(context).build().toString();
    }

    public final JSONObject buildSendCodeJson(String userName) throws JSONException {
        JSONObject sendCodeJson = new JSONObject();
        // Adding a char to a String gives a String, so the user name "15551234567" is sent as
        // "+15551234567".
        sendCodeJson.put("phoneNumber", '+' + userName);
        sendCodeJson.put("email", "");
        sendCodeJson.put("appId", getApplicationContext().getPackageName());
        return sendCodeJson;
    }

    @VisibleForTesting
    public final JSONObject buildVerifyCodeJson(String code) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // Surrounding whitespace is removed, so " 123456 " is sent as "123456".
        jsonObject.put("code", code.trim());

        final Context appContext = getApplicationContext();
        SharedPreferences sharedPreferences = appContext.getSharedPreferences("phoenix_preferences", Context.MODE_PRIVATE);
        // A missing id is read as an empty string and sent that way.
        String referenceId = sharedPreferences.getString("com.quatador.mobile.platform.phoenix.core.referenceId", "");

        //remove saved reference id
        AppLinkUtils.prefs.putString(appContext, "com.quatador.mobile.platform.phoenix.core.referenceId", "");
        jsonObject.put("referenceId", referenceId);
        return jsonObject;
    }
}
