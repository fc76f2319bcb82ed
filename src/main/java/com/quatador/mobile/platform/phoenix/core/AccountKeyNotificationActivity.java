/*
 * Shows a web page for an account key notification, set up from intent extras, either full screen
 * or as a partial screen that slides up from the bottom. readIntentExtras runs before
 * super.onCreate, so showPartialScreen, path and channel are set before the superclass's setup
 * runs. A new intent replaces the old one, reads its extras again, clears the account's
 * pending-notification attribute and reloads the page. Each resume clears the notifications shown
 * for the current account.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.quatador.mobile.platform.phoenix.accountkey.R;

import io.embrace.android.embracesdk.ViewSwazzledHooks;

public class AccountKeyNotificationActivity extends AccountKeyActivity {
    @Override
    public final String getTag() {
        return "AccountKeyNotificationActivity";
    }

    public boolean showPartialScreen;
    public String channel;


    @Override
    public final String buildUrl() {
        // Appends the notification channel, if any, to the base URL
        Uri.Builder builder = Uri.parse(super.buildUrl()).buildUpon();

        // A null or empty channel leaves the URL unchanged; channel "x" appends "channel=x" after
        // any query the base URL already has.
        if (!TextUtils.isEmpty(channel)) {
            builder.appendQueryParameter("channel", channel);
        }

        return builder.build().toString();
    }

    public View topTranslucentView;

    @Override
    public final void setupView() {
        // In partial mode a translucent strip covers the top of the screen, and tapping it closes
        // the activity.
        if (showPartialScreen) {
            setContentView(R.layout.phoenix_webview_partial_screen);
            topTranslucentView = findViewById(R.id.topTranslucentView);
            topTranslucentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    ViewSwazzledHooks.OnClickListener._preOnClick(this, v);
                    AccountKeyNotificationActivity.this.finish();
                }
            });
        } else {
            super.setupView();
        }

        // In both modes the window is stretched to fill the screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * A missing boolean extra defaults to false and missing strings become null, so a null channel
     * adds no query parameter.
     */
    public final void readIntentExtras() {
        showPartialScreen = getIntent().getBooleanExtra("show_partial_screen", false);
        path = getIntent().getStringExtra("path");
        channel = getIntent().getStringExtra("channel");
    }

    @Override
    public final void finish() {
        super.finish();
        // This slide-down exit is the counterpart of the slide-up entry set in onCreate, and it is
        // only used in partial mode.
        if (showPartialScreen) {
            overridePendingTransition(0, R.anim.phoenix_slide_down);
        }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        readIntentExtras();
        super.onCreate(savedInstanceState);

        if (showPartialScreen) {
            overridePendingTransition(R.anim.phoenix_slide_up, 0);
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reload the page with the extras of the new intent
        setIntent(intent);
        readIntentExtras();
        // String.valueOf turns a missing extra into the text "null", so username is never null and
        // that text is what gets looked up.
        username = String.valueOf(getIntent().getStringExtra("userName"));
        account = ((AuthManager) AuthManager.getInstance(this)).getAccount(username);
        if (account != null) {
            // clear the pending notification flag
            account.setAttribute("account_pending_notif", null);
        }
        loadUrl(buildUrl());
    }

    @Override
    public final void onResume() {
        AuthManager authManager = (AuthManager) AuthManager.getInstance(this);
        // The account is looked up again on every resume; if no account matches, no notifications
        // are cleared.
        account = authManager.getAccount(username);
        if (account != null) {
            // clear the notifications of this account
            NotificationHelper.clearNotifications(this, account.getUsername());
        }
        super.onResume();
    }
}
