package com.yahoo.mobile.client.share.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the update(modified) broadcast message and clears the stored cookies.
 */
public class AccountChangedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.yahoo.android.account.modified".equals(intent.getAction())) {
            AccountManager manager = AccountManager.getInstance(context.getApplicationContext());
            String yid = intent.getStringExtra("yid");

            // Only look up the account when the yid matches a known account.
            AccountCache cache = manager.accountCache;
            boolean hasAccount = false;
            if (yid != null) {
                if (cache.accounts.get(yid) != null) {
                    hasAccount = true;
                } else {
                    for (Account account : cache.accounts.values()) {
                        if (account != null && (yid.equals(account.getUsername()) || yid.equals(account.getYid()))) {
                            hasAccount = true;
                            break;
                        }
                    }
                }
            }

            // Just clear the cookie for the account that was updated.
            final AccountSession session = hasAccount ? (AccountSession) manager.accountCache.getAccount(yid) : null;
            if (session != null) {
                session.cookies.clear();
                session.storage.save(session.serialize());
            }
        }
    }
}
