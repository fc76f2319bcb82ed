/*
 * When a lifecycle hook fires, this looks for the first logged-in account that has a stored
 * pending-notification JSON. An expired entry is cleared; otherwise a PendingNotificationTask runs
 * on it with source "push". Nothing happens while an AccountKeyNotificationActivity is in front,
 * and at most one account is processed per call.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import org.json.JSONException;

/**
 * Handles a pending account notification from a lifecycle hook.
 */
public class PendingNotificationHandler implements AppLifecycleHooks.Listener
{
  @Override
  public final void handle(@NonNull Context context)
  {
    Activity currentActivity =
            ((AuthManager) AuthManager.getInstance(context)).activityHolder.getCurrentActivity();
    // Returns at once if the key-notification screen is already showing.
    if (currentActivity instanceof AccountKeyNotificationActivity)
    {
      return;
    }

    for (Account account : ((AuthManager) AuthManager.getInstance(context)).getAccounts())
    {
      AccountData accountData = (AccountData) account;
      String pendingNotif = accountData.getAttribute("account_pending_notif");
      // Skips accounts that are logged out or have no pending notification.
      if (!account.isLoggedIn() || TextUtils.isEmpty(pendingNotif))
      {
        // we do not take action after invalid session or credentials
        continue;
      }

      String pendingString = accountData.getAttribute("account_pending_notif");
      if (TextUtils.isEmpty(pendingString))
      {
        break;
      }

      PendingNotification pendingNotification;
      try
      {
        pendingNotification = PendingNotification.fromJson(pendingString);
      }
      catch (JSONException ex)
      {
        // Malformed JSON stops the scan and leaves the stored attribute as it is.
        break;
      }

      // A timestamp that parses to zero counts as expired. The attribute is cleared and no task
      // runs.
      boolean isExpiredRequest = TimeUtils.parseTimestamp(pendingNotification.timestamp) == 0;

      if (isExpiredRequest)
      {
        accountData.setAttribute("account_pending_notif", null);
      }
      else
      {
        PendingNotificationTask task = new PendingNotificationTask(context);
        task.source = "push";
        task.execute(pendingNotification);
      }
      break; // only the first valid account with a pending notification is handled
    }
  }
}
