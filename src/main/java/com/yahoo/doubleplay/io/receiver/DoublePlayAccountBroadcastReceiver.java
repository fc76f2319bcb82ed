/*
 * Relays account broadcasts to the shared account manager. A sign-in action passes the intent's
 * accountName extra to signIn, a sign-out action calls signOut, and any other action is ignored.
 */
package com.yahoo.doubleplay.io.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yahoo.doubleplay.account.AccountManager;
import com.yahoo.doubleplay.di.ServiceLocator;

/**
 * Forwards account sign-in and sign-out broadcasts to the account manager.
 */
public class DoublePlayAccountBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AccountManager accountManager = ServiceLocator.getInstance().getAccountManager();
        final String action = intent.getAction();
        // Comparing constant-first means a null action does not throw; it simply matches neither
        // branch and nothing happens.
        if ("com.yahoo.android.account.signed.in".equals(action)) {
            accountManager.signIn(intent.getStringExtra("accountName"));
        } else if ("com.yahoo.android.account.signed.out".equals(action)) {
            accountManager.signOut();
        }
    }

}
