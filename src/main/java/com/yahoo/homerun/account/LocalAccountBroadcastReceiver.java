/*
 * Handles account sign-in, sign-out and unlink broadcasts. A static table maps the three action
 * strings to codes 1 to 3, and onReceive switches on the code to call the account manager. Sign-in
 * passes null, and unlink only reads the extras.
 */
package com.yahoo.homerun.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yahoo.homerun.di.AppComponent;

import java.util.HashMap;
import java.util.Map;

/**
 * Broadcast receiver to handle account signing (in/out) via
 * the local accounts library
 */
public class LocalAccountBroadcastReceiver extends BroadcastReceiver {

  private static final String LOG_TAG = "LocalAccountBroadcastReceiver";
  /**
   * Filled once when the class loads and only read after that.
   */
  private static final Map<String, Integer> ACCOUNT_ACTIONS = new HashMap<>();
  static {
    ACCOUNT_ACTIONS.put("com.yahoo.android.account.signed.in", 1);
    ACCOUNT_ACTIONS.put("com.yahoo.android.account.signed.out", 2);
    ACCOUNT_ACTIONS.put("com.yahoo.android.account.unlinked", 3);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void onReceive(Context context, Intent intent) {
    // A null intent or a missing action ends the call before the account manager is fetched.
    if (intent == null || intent.getAction() == null) {
      return;
    }

    AccountManager accountManager = AppComponent.getInstance().accountManager();

    String accountName = intent.getStringExtra("accountName");
    // Any action string that is not in the table gives null here.
    Integer action = ACCOUNT_ACTIONS.get(intent.getAction());
    if (action != null) {
      new StringBuilder("[LocalAccountBroadcastReceiver::onReceive] called with action = ")
          .append(action).append(" => raw => ").append(intent.getAction());
    }
    // Unboxing null would throw, so it is mapped to 0, which matches no case.
    switch (action == null ? 0 : (int) action) {
      case 1:
        accountManager.handleSignIn(null);
        break;
      case 2:
        accountManager.handleSignOut();
        break;
      case 3:
        String accountEmail = intent.getStringExtra("accountEmail");
        // When the extra is missing it reads as -1, so the check for type 1 fails.
        int accountType = intent.getIntExtra("linkedAccountType", -1);
        if (accountType == 1) {
          new StringBuilder("Mailbox unlink success: ").append(accountEmail)
              .append(", from username: ").append(accountName);
        }
        break;
    }
  }
}
