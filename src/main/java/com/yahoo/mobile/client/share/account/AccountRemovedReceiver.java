package com.yahoo.mobile.client.share.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.yahoo.mobile.client.android.libs.account.R;
import com.yahoo.mobile.client.share.util.StringUtils;

/**
 * Receives the broadcast sent when an account is removed, and removes
 * data associated with the account.
 */
public class AccountRemovedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        if ("com.yahoo.android.account.removed".equals(intent.getAction())) {
            String appId = intent.getStringExtra("appid");
            String loginAppId = context.getString(R.string.APP_ID_LOGIN);
            if (appId == null || appId.equals(loginAppId)) {
                // Ignore broadcasts without an app id or for the login app id.
                return;
            }

            String yid = intent.getStringExtra("yid");
            SharedPreferences prefs = context.getSharedPreferences(
                    StringUtils.getPrefsName(context), Context.MODE_PRIVATE);
            String lastKnownUser = prefs.getString("username", "");

            // Clear the last known user when it is about to be removed
            if (yid.equals(lastKnownUser)) {
                AccountManager.getInstance(context).setUsername("");
            }

            // Remove the account data locally.
            AccountManager manager = AccountManager.getInstance(context);
            manager.removeAccount(yid);
        }
    }
}
