/*
 * Runs a progressive registration web flow that opens a fixed prog-reg page over https, with a
 * done URL and an optional spec id. specId comes from the intent or from saved state and is saved
 * again each time, so a recreated activity builds the same URL. onStart logs the screen view and
 * adds the yid when one is set.
 */
package com.yahoo.mobile.client.share.account.controller.activity;

import android.net.Uri;
import android.os.Bundle;

import com.yahoo.mobile.client.share.account.AccountManager2;
import com.yahoo.mobile.client.share.account.analytics.AnalyticsParams;
import com.yahoo.mobile.client.share.account.controller.AnalyticsTracker;
import com.yahoo.mobile.client.share.account.net.AuthUrlBuilder;
import com.yahoo.mobile.client.share.util.StringUtils;

/**
 * This class will handle progressive registration.
 */
public class ProgRegActivity extends BaseWebActivity {

    private static final String BUNDLE_KEY_PROG_REG_SPEC_ID =
            "com.yahoo.mobile.client.share.account.controller.activity.BUNDLE_KEY_PROG_REG_SPEC_ID";
    String specId;

    @Override
    protected final boolean requiresSession() {
        return true;
    }

    @Override
    final String getFlowName() {
        return "asdk_prog_reg_screen";
    }

    @Override
    final public boolean isEmbeddedFlow() { return false; }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            specId = savedInstanceState.getString(BUNDLE_KEY_PROG_REG_SPEC_ID);
        } else {
            specId = getIntent().getStringExtra(BUNDLE_KEY_PROG_REG_SPEC_ID);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(BUNDLE_KEY_PROG_REG_SPEC_ID, specId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();

        AnalyticsParams analyticsParams = new AnalyticsParams();
        if (!StringUtils.isEmpty(yid)) {
            analyticsParams.put("a_yid", yid);
        }
        AnalyticsTracker.logScreen("asdk_prog_reg_screen", analyticsParams);
    }

    @Override
    protected final String buildSignInUrl() {
        Uri.Builder uriBuilder = new Uri.Builder()
                .scheme("https")
                .authority("login.yahoo.com")
                .path("/account/prog-reg");

        // Round-trips through build, so the appender works on a fresh builder with the same
        // scheme, host and path.
        uriBuilder = uriBuilder.build().buildUpon();

        AccountManager2 accountManager = (AccountManager2) AccountManager2.getInstance(
                getApplicationContext());

        AuthUrlBuilder urlAppender = new AuthUrlBuilder(accountManager);
        // specId is sent only when present.
        if (specId != null) {
            urlAppender.put("specId", specId);
        }

        // Unlike the member center flow, this done key has no leading dot.
        urlAppender.put("done", getDoneUrl());

        urlAppender.appendTo(uriBuilder);
        return uriBuilder.toString();
    }
}
