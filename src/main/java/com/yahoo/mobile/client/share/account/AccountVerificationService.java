/*
 * Sends and checks phone verification codes against the login API on a JobIntentService worker
 * thread. The static helpers pack the phone number, and for verification the code, into an intent
 * and enqueue it. onHandleWork then dispatches on the intent's action. Both paths build a signed
 * https URL, send the session's cookies for that URL as a Cookie header, and POST a JSON body. A
 * send stores the returned referenceId in shared preferences. A verify reads it back, clears it,
 * and posts it with the code, so each verify pairs with the latest send's id, or with an empty
 * string if none is stored.
 */
package com.yahoo.mobile.client.share.account;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v4.app.JobIntentService;
import android.util.Log;

import com.yahoo.mobile.client.share.account.controller.AccountController;
import com.yahoo.mobile.client.share.account.json.JsonUtil;
import com.yahoo.mobile.client.share.account.network.AuthUrlBuilder;
import com.yahoo.mobile.client.share.account.network.exception.AccountException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A {@link JobIntentService} subclass that sends and verifies phone verification codes
 * on a background thread.
 */
public class AccountVerificationService extends JobIntentService {
    private static final String ACTION_SEND_CODE = "com.yahoo.mobile.client.android.libs.account.action.ACTION_SEND_CODE";
    private static final String ACTION_VERIFY_CODE = "com.yahoo.mobile.client.android.libs.account.action.ACTION_VERIFY_CODE";

    private static final String URL_SEND_CODE = "api/v3/users/@me/services/send_code";
    private static final String URL_VERIFY_CODE = "api/v3/users/@me/services/verify_code";

    private static final String COOKIE = "Cookie";

    private static final String EXTRA_USERNAME = "com.yahoo.mobile.client.android.libs.account.extra.USERNAME";
    private static final String EXTRA_CODE = "com.yahoo.mobile.client.android.libs.account.extra.CODE";

    /**
     * A new controller is created for each send request, and the verify path does not use it.
     */
    AccountController controller;

    /**
     * Enqueues work to send a verification code to the given phone number.
     */
    public static void sendCode(Context context, String phoneNumber) {
        Intent intent = new Intent(context, AccountVerificationService.class);
        intent.setAction(ACTION_SEND_CODE);
        intent.putExtra(EXTRA_USERNAME, phoneNumber);
        // Both helpers pass the same job id, since JobIntentService expects one id per service
        // class.
        enqueueWork(context, AccountVerificationService.class, 1001, intent);
    }

    /**
     * Enqueues work to verify the code sent to the given phone number.
     */
    public static void verifyCode(Context context, String phoneNumber,
                                  String token) {
        Intent intent = new Intent(context, AccountVerificationService.class);
        intent.setAction(ACTION_VERIFY_CODE);
        intent.putExtra(EXTRA_USERNAME, phoneNumber);
        intent.putExtra(EXTRA_CODE, token);
        enqueueWork(context, AccountVerificationService.class, 1001, intent);
    }

    /**
     * These hold the last failure. An AccountException supplies code, message and detail, while an
     * IOException sets 2200 and its message but leaves errorDetail as it was. Nothing resets them
     * on success.
     */
    private int errorCode;
    private String errorMessage;
    private String errorDetail;

    @Override
    public final void onHandleWork(Intent intent) {
        if (intent == null) {
            return;
        }

        final String action = intent.getAction();
        if (ACTION_SEND_CODE.equals(action)) {
            final String phoneNumber = intent.getStringExtra(EXTRA_USERNAME);
            controller = new AccountController();
            try {
                // The outer catch takes InterruptedException, ExecutionException and
                // TimeoutException from anywhere in this block, so a failed initialize skips the
                // request entirely.
                controller.initialize(this.getApplicationContext());
                Context appContext = getApplicationContext();
                AccountManager manager;
                try {
                    manager = AccountManager
                        .getInstance(appContext);

                    AccountNetworkClient networkClient = manager
                        .getNetworkClient();

                    // The URL is signed for the phone number, which buildSignedUrl uses as both
                    // username and account id.
                    String messagingUrl = buildSignedUrl(URL_SEND_CODE,
                        manager, phoneNumber);
                    AccountSession session = manager
                        .getSession(phoneNumber);
                    // Only the cookies the session holds for this URL go into the Cookie header.
                    String cookies = session.getCookie(Uri
                        .parse(messagingUrl));

                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put(COOKIE, cookies);

                    JSONObject jsObj = new JSONObject();
                    // The number is sent with a leading plus, so 12345 becomes "+12345". The email
                    // stays empty and appId is this app's package name.
                    JsonUtil.put(jsObj, "phoneNumber",
                        "+".concat(String.valueOf(phoneNumber)));
                    JsonUtil.put(jsObj, "email", "");
                    JsonUtil.put(jsObj, "appId", getApplicationContext().getPackageName());
                    String response = networkClient.post(messagingUrl,
                        headers, jsObj.toString());

                    // A null response stores nothing. A body without a string referenceId field is
                    // logged and leaves the stored id unchanged.
                    if (response != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(
                                response);
                            String referenceId = jsonObject
                                .getString("referenceId");
                            // This overwrites any id kept from an earlier send.
                            saveReferenceId(appContext, referenceId);
                        } catch (JSONException e) {
                            Log.w("AccountVerificationService", new StringBuilder(
                                "Unable to parse the response body for sendCode call ")
                                .append(e.toString()).toString());
                        }
                    }
                } catch (AccountException e1) {
                    errorCode = e1.code;
                    errorMessage = e1.getMessage();
                    errorDetail = e1.detail;
                    Log.w("AccountVerificationService", "Unable to send code", e1);
                } catch (IOException e) {
                    Log.w("AccountVerificationService", new StringBuilder(
                        "Unable to add cookies header for sendCode call")
                        .append(e.toString()).toString());
                    errorCode = 2200;
                    errorMessage = e.getMessage();
                }
            } catch (InterruptedException | ExecutionException | TimeoutException e) {
                if (e instanceof InterruptedException) {
                    // Restores the interrupt flag that catching InterruptedException cleared, so
                    // the worker thread can still see it.
                    Thread.currentThread().interrupt();
                }
                Log.w("AccountVerificationService", new StringBuilder("Unable to start the sms retriever").append(e
                        .toString()).toString());
            }
        } else if (ACTION_VERIFY_CODE.equals(action)) {
            final String phoneNumber = intent.getStringExtra(EXTRA_USERNAME);
            final String code = intent.getStringExtra(EXTRA_CODE);
            AccountManager manager;
            Context appContext = getApplicationContext();
            try {
                manager = AccountManager
                    .getInstance(appContext);
                AccountNetworkClient networkClient = manager
                    .getNetworkClient();

                String messagingUrl = buildSignedUrl(URL_VERIFY_CODE,
                    manager, phoneNumber);
                AccountSession session = manager
                    .getSession(phoneNumber);
                String cookies = session.getCookie(Uri.parse(messagingUrl));

                Map<String, String> headers = new HashMap<>();
                headers.put(COOKIE, cookies);

                JSONObject jsObj = new JSONObject();
                // Whitespace around the code is trimmed before sending.
                JsonUtil.put(jsObj, "code", code.trim());
                // The read has an empty default, so a verify with no stored id from an earlier
                // send posts an empty referenceId.
                final String referenceId = appContext
                        .getSharedPreferences("asdk_shared_preferences", Context.MODE_PRIVATE)
                        .getString("com.yahoo.mobile.client.android.libs.account.referenceId", "");
                // Clear the stored referenceId once it has been read.
                saveReferenceId(appContext, "");
                // The id is cleared before the POST, so a verify that fails needs a new send to
                // get another referenceId.
                JsonUtil.put(jsObj, "referenceId", referenceId);

                // Success is not checked here, so only an exception records an error.
                networkClient.post(messagingUrl, headers, jsObj.toString()); // The response is ignored.

            } catch (AccountException e1) {
                Log.w("AccountVerificationService", new StringBuilder(
                    "Unable to add cookies header for verifyCode call")
                    .append(e1.toString()).toString());
                errorCode = e1.code;
                errorMessage = e1.getMessage();
                errorDetail = e1.detail;
            } catch (IOException e) {
                Log.w("AccountVerificationService", new StringBuilder(
                    "Unable to add cookies header for verifyCode call")
                    .append(e.toString()).toString());
                errorCode = 2200;
                errorMessage = e.getMessage();
            }
        }
    }

    private static String buildSignedUrl(String restOfPath, AccountManager am, String username) {
        Uri.Builder urlBuilder = new Uri.Builder()
            .scheme("https")
            .encodedAuthority("api.login.yahoo.com")
            .appendEncodedPath(restOfPath);

        AuthUrlBuilder builder = new AuthUrlBuilder(am);
        builder.setUsername(username);
        // The same value serves as both username and account id.
        builder.setAccountId(username);

        // Apply to URL.
        builder.applyTo(urlBuilder);
        return urlBuilder.toString();
    }

    /**
     * apply updates the in-memory preferences at once and writes them to disk asynchronously.
     * Storing an empty id is how verify clears it.
     */
    private static void saveReferenceId(Context context, String id) {
        SharedPreferences prefs = context.getSharedPreferences("asdk_shared_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("com.yahoo.mobile.client.android.libs.account.referenceId", id);
        editor.apply();
    }
}
