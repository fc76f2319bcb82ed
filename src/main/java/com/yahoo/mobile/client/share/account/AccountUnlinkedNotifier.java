/*
 * Builds an intent for the given action carrying the account's name, email and linked-account type
 * as extras, and broadcasts it.
 */
package com.yahoo.mobile.client.share.account;

import android.content.Context;
import android.content.Intent;

/**
 * Builds the account-unlinked event and sends it to the app's receivers.
 */
final class AccountUnlinkedNotifier {

    private AccountUnlinkedNotifier() {
    }

    static Intent createEvent(String action, String accountName, String accountEmail, int linkedAccountType) {
        return new Intent(action)
            .putExtra("accountName", accountName)
            .putExtra("accountEmail", accountEmail)
            .putExtra("linkedAccountType", linkedAccountType);
    }

    static void show(Context context, Intent event) {
        // Limiting the intent to this app's own package keeps the broadcast from reaching other
        // apps' receivers.
        event.setPackage(context.getPackageName());
        context.sendBroadcast(event);
    }
}
