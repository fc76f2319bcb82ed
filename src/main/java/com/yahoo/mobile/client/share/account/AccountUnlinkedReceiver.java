/*
 * Handles an internal account-unlinked broadcast. When the action matches, it builds a public
 * unlinked event from the intent's account name, email and linked account type extras and hands it
 * to AccountUnlinkedNotifier.show; any other action is ignored.
 */
package com.yahoo.mobile.client.share.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Handles the internal broadcast signalling that an account was unlinked.
 */
public class AccountUnlinkedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if ("com.yahoo.android.account.internal.unlinked".equals(intent.getAction())) {
            // A missing linkedAccountType extra arrives as -1, and a missing name or email arrives
            // as null.
            AccountUnlinkedNotifier.show(context,
                AccountUnlinkedNotifier.createEvent("com.yahoo.android.account.unlinked",
                    intent.getStringExtra("accountName"),
                    intent.getStringExtra("accountEmail"),
                    intent.getIntExtra("linkedAccountType", -1)));
        }
    }
}
