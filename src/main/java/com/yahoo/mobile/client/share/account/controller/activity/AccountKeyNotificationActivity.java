/*
 * Opens the authorization web page, optionally as a partial screen that slides up when it opens
 * and slides down when it closes. Intent extras set the layout mode, invocation source, path and
 * channel, and onNewIntent reloads the page for each new intent.
 */
package com.yahoo.mobile.client.share.account.controller.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.yahoo.mobile.client.android.libs.account.R;

public class AccountKeyNotificationActivity extends AuthorizationActivity {
    public static final String TAG = "AccountKeyNotificationActivity";
    private boolean showPartialScreen;
    private String channel;
    private View topTranslucentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate, so these fields already hold their values
        // while the superclass builds the screen.
        readIntentExtras();
        super.onCreate(savedInstanceState);
        if(showPartialScreen) {
            overridePendingTransition(R.anim.account_slide_up, 0);
        }
    }

    private void readIntentExtras() {
        showPartialScreen = getIntent().getBooleanExtra("show_partial_screen", false);
        invokedBy = getIntent().getIntExtra("INVOKED_BY_NOTIF", 0);
        path = getIntent().getStringExtra("path");
        channel = getIntent().getStringExtra("channel");
    }

    @Override
    protected final void showLayout() {
        if(showPartialScreen) {
            setContentLayout(R.layout.account_webview_partial_screen);
            topTranslucentView = findViewById(R.id.topTranslucentView);
            // Tapping the translucent area above the partial page closes it.
            topTranslucentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            super.showLayout();
        }
        // Both layouts fill the window in width and height.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        if(showPartialScreen) {
            overridePendingTransition(0, R.anim.account_slide_down);
        }
    }

    @Override
    protected final void addQueryParameters(Uri.Builder builder) {
        super.addQueryParameters(builder);
        // A missing channel is sent as an empty parameter rather than left out.
        builder.appendQueryParameter("channel", channel == null ? "" : channel);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        readIntentExtras();
        // String.valueOf turns a missing "yid" extra into the text "null".
        yid = String.valueOf(getIntent().getStringExtra("yid"));
        initialize();
        loadPage();
    }
}
