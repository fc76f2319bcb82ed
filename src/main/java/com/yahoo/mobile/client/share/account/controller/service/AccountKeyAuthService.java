package com.yahoo.mobile.client.share.account.controller.service;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.JobIntentService;
import android.support.v4.app.NotificationCompat;

import com.yahoo.mobile.client.android.libs.account.R;
import com.yahoo.mobile.client.share.account.Account;
import com.yahoo.mobile.client.share.account.AccountCallback;
import com.yahoo.mobile.client.share.account.AccountManager2;
import com.yahoo.mobile.client.share.account.AccountNetworkClient;
import com.yahoo.mobile.client.share.account.controller.activity.AccountKeyNotificationActivity;
import com.yahoo.mobile.client.share.account.network.AckTracker;
import com.yahoo.mobile.client.share.account.network.AuthUrlBuilder;
import com.yahoo.mobile.client.share.account.network.ErrorInfo;
import com.yahoo.mobile.client.share.account.network.exception.AccountException;
import com.yahoo.mobile.client.share.account.util.AccountUtils;
import com.yahoo.mobile.client.share.account.json.JsonUtil;
import com.yahoo.mobile.client.share.device.DeviceInfo;
import com.yahoo.mobile.client.share.util.StringUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A {@link JobIntentService} subclass for handling incoming auth requests in a
 * background thread.
 */
public class AccountKeyAuthService extends JobIntentService {

    /** The instance of {@link AccountManager2}. */
    private AccountManager2 accountManager;

    /** The network client. */
    private AccountNetworkClient networkClient;

    /** The yid on the auth notification. */
    private String yid;

    /** The redirect url received with the push notification. */
    private String path;

    /** Whether a crumb refresh was already requested. */
    private boolean callbackPending = false;

    /**
     * Creates a new service intent which will be used to track the user's acknowledgement of the
     * auth notification.
     * @param context The context.
     * @param yid The yid of the account being acted upon.
     * @param id The ack id.
     * @param wasTimedOut True if the notification timed out, false otherwise.
     * @return The new intent.
     */
    public static Intent createAckIntent(Context context, String yid, String id, boolean wasTimedOut) {
        Intent intent = new Intent(context, AccountKeyAuthService.class);
        intent.setAction("com.yahoo.android.account.auth.ack");
        intent.putExtra("yid", yid);
        intent.putExtra("ack", id);
        intent.putExtra("timeout", wasTimedOut);
        return intent;
    }

    /**
     * Enqueues the given intent for handling by this service.
     * @param context The context.
     * @param intent The intent to enqueue.
     */
    public static void enqueue(Context context, Intent intent) {
        // All work for this service shares job id 1000; JobIntentService requires one id per
        // service class, so changing it here alone would conflict with work already enqueued under
        // the old id.
        enqueueWork(context, AccountKeyAuthService.class, 1000, intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The cast assumes getInstance returns an AccountManager2; a different implementation
        // would fail here with a ClassCastException before any work runs.
        accountManager = (AccountManager2) AccountManager2.getInstance(this);
        networkClient = accountManager.getNetworkClient();
    }

    @Override
    public final void onHandleWork(Intent intent) {
        final String action = intent.getAction();
        // The null check must come before any action.equals call below, otherwise a bare intent
        // would throw. The action is read once and reused after this check.
        if (intent.getAction() == null) {
            return;
        }

        // yid is stored in a field because showNotification reads it later. Work items run one at
        // a time, so each intent overwrites the previous value.
        yid = intent.getStringExtra("yid");
        if (StringUtils.isEmpty(yid)) {
            return;
        }

        // Retrieve the cached access crumb for the yid.
        String crumb = accountManager.getAccount(yid).getCrumb();
        // Without a cached crumb, neither the response nor the ack can be sent, so the work item
        // is dropped silently.
        if (StringUtils.isEmpty(crumb)) {
            return;
        }

        // User responded Yes or No.
        if (action.equals("com.yahoo.android.account.auth.yes")
                || action.equals("com.yahoo.android.account.auth.no")) {

            // path is kept only so an error notification can reopen the prompt with the same
            // redirect.
            path = intent.getStringExtra("path");
            // The prompt is cancelled before the URI check, so it disappears even when the
            // matching extra is missing and nothing is sent.
            AccountUtils.cancelNotification(getApplicationContext(), AccountUtils.getNotificationId(yid));
            String uri;
            if (action.equals("com.yahoo.android.account.auth.yes")) {
                uri = intent.getStringExtra("yes");
            } else {
                uri = intent.getStringExtra("no");
            }
            if (StringUtils.isEmpty(uri)) {
                return;
            }
            accountManager.getAccount(yid).onAuthResponse();
            callbackPending = false;
            sendAccountRequest(uri, crumb, yid);
        } else if (action.equals("com.yahoo.android.account.auth.ack")) {
            final String ackId = intent.getStringExtra("ack");
            final boolean wasTimedOut = intent.getBooleanExtra("timeout", false);
            if (StringUtils.isEmpty(ackId)) {
                return;
            }

            final Context appContext = getApplicationContext();
            final AckTracker.AckParams params = new AckTracker.AckParams();
            params.timedOut = wasTimedOut;
            params.deviceInfo = DeviceInfo.get(appContext);
            // A notification setting of 1 counts as enabled; any other value is reported as
            // disabled.
            params.notificationsEnabled = AccountUtils.getNotificationSetting(appContext) == 1;
            params.timestamp = System.currentTimeMillis();
            // Notification channels exist only from API 26, so channelChecked stays false on older
            // devices or when no channel is present.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    && AccountUtils.hasNotificationChannel(appContext)) {
                params.channelState = AccountUtils.getNotificationChannelState(appContext);
                params.channelChecked = true;
            }
            final AckTracker tracker = new AckTracker(appContext, yid, params);

            // The ack id is used as the path and query source for buildUrl. Only its path and
            // query survive; any host in it is replaced.
            final String ackUrl = buildUrl(
                    "auth.service.example",
                    ackId,
                    crumb);

            final Map<String, String> headerList = new HashMap<>();
            try {
                // A cookie failure is not fatal; the post still goes out without a Cookie header.
                headerList.put("Cookie",
                        ((AccountManager2) AccountManager2.getInstance(this)).getCookieHeader(yid, Uri.parse(ackUrl)));
            } catch (IOException e) {
                new StringBuilder("Unable to add cookies header ").append(e.toString());
            }
            try {
                accountManager.getNetworkClient().post(ackUrl, headerList, tracker.payload.toString());
                // Successful upload - clear the current tracker.
                tracker.getPreferences().edit()
                        .remove(AckTracker.getStorageKey(tracker.id))
                        .apply();
            } catch (AccountException e) {
                // Ack failed - store updated metrics with the error type.
                String error;
                // Code 2200 is reported as "parse". For other codes, the failure type picks the
                // label: 2 gives "timeout", 3 or 4 give "no_connection", and anything else gives
                // "network".
                if (e.code != 2200) {
                    switch (e.failureType) {
                        case 2:
                            error = "timeout";
                            break;
                        case 3:
                        case 4:
                            error = "no_connection";
                            break;
                        default:
                            error = "network";
                            break;
                    }
                } else {
                    error = "parse";
                }
                try {
                    // The error is attached to the last entry of "stats", on the assumption that
                    // it describes the current attempt. An empty array makes getJSONObject(-1)
                    // throw, and only JSONException is caught.
                    final JSONArray messages = tracker.payload.getJSONArray("stats");
                    messages.getJSONObject(messages.length() - 1)
                            .put("error", error);
                } catch (JSONException jE) {
                    new StringBuilder("Unable to append error ").append(jE.getLocalizedMessage());
                }
                // The payload is saved even when appending the error failed, so the metrics are
                // kept either way.
                tracker.getPreferences().edit()
                        .putString(AckTracker.getStorageKey(tracker.id), tracker.payload.toString())
                        .apply();
            }
        }
    }

    /**
     * Sends the user's response to the URL received on the push notification.
     * @param redirectUrl The redirect Url.
     * @param accessCrumb The access crumb of the account.
     * @param userYid The yid associated with the account.
     */
    private void sendAccountRequest(final String redirectUrl, final String accessCrumb, final String userYid) {
        // An empty JSON object is posted; the choice is carried entirely by the URL and crumb.
        final JSONObject body = new JSONObject();
        final String url = buildUrl(AccountManager2.getLoginHost(getApplicationContext()), redirectUrl, accessCrumb);

        final Map<String, String> headerList = new HashMap<>();
        try {
            // This reads the field yid, not userYid, so the cookie comes from the account of the
            // current work item.
            headerList.put("Cookie", accountManager.getAccount(yid).getCookieHeader(Uri.parse(url)));
        } catch (IOException e) {
            new StringBuilder("Unable to add cookies header ").append(e.toString());
        }
        try {
            String response = networkClient.post(url, headerList, body.toString());
            // A JSON body is treated as an error payload. A non-JSON body also ends in a generic
            // error, so no response shown here leads to a success notice.
            if (JsonUtil.isJson(response)) {
                handleErrorResponse(response);
            } else {
                // Unexpected response; show a generic error.
                showNotification(getResources().getString(R.string.account_generic_error));
            }
        } catch (AccountException ae) {
            // 401 and 403 are taken to mean a stale crumb and lead to a single refresh-and-retry.
            if (ae.code == 403
                    || ae.code == 401) {
                refreshCrumb(userYid, redirectUrl);
            } else {
                if (!StringUtils.isEmpty(ae.getLocalizedMessage())) {
                    showNotification(ae.getLocalizedMessage());
                } else {
                    showNotification(getResources().getString(R.string.account_generic_error));
                }
            }
        }
    }

    /**
     * Handles errors messages parsed from server response.
     * @param errorResponse The formatted response from the server.
     */
    private void handleErrorResponse(final String errorResponse) {
        final ErrorInfo errorInfo = ErrorInfo.parse(errorResponse);
        // An unparseable error body shows nothing. A notification appears only when userMessage is
        // non-empty.
        if (errorInfo == null) {
            return;
        }

        final String message = errorInfo.userMessage;
        final String errorId = errorInfo.errorId;
        final String errorMessage = errorInfo.errorMessage;

        if (!StringUtils.isEmpty(message)) {
            showNotification(message);
            new StringBuilder("Error Id: ")
                    .append(errorId)
                    .append(" Error Message: ")
                    .append(errorMessage);
        }
    }

    /**
     * Refreshes the access crumb by fetching it from the server.
     * Called when the request was rejected with 401 or 403.
     * @param userYid The yid of the account.
     * @param redirectUrl The redirect url.
     */
    private void refreshCrumb(final String userYid, final String redirectUrl) {
        final Account account = accountManager.getAccount(userYid);
        // callbackPending is reset for each new auth request, so only the first auth rejection of
        // that request is retried. A later one goes straight to the generic error.
        if (!callbackPending) { // Only refresh once.
            callbackPending = true;
            account.refreshCrumb(new AccountCallback() {

                @Override
                public void onFailure() {
                    showNotification(getResources().getString(R.string.account_generic_error));
                }

                @Override
                public void onSuccess(final String accessCrumb) {
                    // The retry passes the refreshed crumb and the same userYid. The cookie header
                    // still comes from the field yid.
                    sendAccountRequest(redirectUrl, accessCrumb, userYid);
                }

            });
        } else {
            showNotification(getResources().getString(R.string.account_generic_error));
        }
    }

    /**
     * Builds the request URL on the given host with the crumb added.
     * @param domain The host to send the request to.
     * @param urlPath The base URL received with push.
     * @param accessCrumb An active crumb associated with the user.
     * @return The URL with crumb indicating the selected option.
     */
    private String buildUrl(String domain, final String urlPath, final String accessCrumb) {
        final Uri uri = Uri.parse(urlPath);
        Uri.Builder builder = new Uri.Builder();
        builder = builder
                .scheme("https")
                .authority(domain)
                .appendEncodedPath(uri.getEncodedPath())
                .encodedQuery(uri.getEncodedQuery());
        final AuthUrlBuilder paramBuilder = new AuthUrlBuilder(accountManager);
        paramBuilder.put("crumb", accessCrumb);
        paramBuilder.appendTo(builder);
        return builder.toString();
    }

    /**
     * Shows notification to inform the user about any errors on making account API calls.
     * @param error The error message to be shown to the user.
     */
    void showNotification(final String error) {
        final Intent notificationIntent = new Intent(getApplicationContext(), AccountKeyNotificationActivity.class);
        notificationIntent.putExtra("yid", yid);
        notificationIntent.putExtra("path", path);
        notificationIntent.putExtra("channel", "push");
        notificationIntent.putExtra("INVOKED_BY_NOTIF", 1);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        // The pending intent uses the same per-yid id as the notification with
        // FLAG_UPDATE_CURRENT, so a newer error replaces the extras of an older one for the same
        // account.
        final PendingIntent pendingIntent = PendingIntent.getActivity(this,
                AccountUtils.getNotificationId(yid),
                notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);

        final NotificationCompat.Builder notif = builder
                .setContentTitle(yid)
                .setSmallIcon(AccountUtils.getNotificationIcon(this))
                .setContentText(error)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(error))
                .setAutoCancel(true);
        notif.setPriority(NotificationCompat.PRIORITY_MAX);
        notif.build();
        final Account account = accountManager.getAccount(yid);
        // The notification is posted under the per-yid id, the same id cancelled when the user
        // answers. An error therefore replaces any auth prompt still showing for that account.
        AccountUtils.postNotification(
                getApplication(),
                AccountUtils.getNotificationId(yid),
                account.getNotificationTag(),
                builder); // Show notification to the user.
    }

}
