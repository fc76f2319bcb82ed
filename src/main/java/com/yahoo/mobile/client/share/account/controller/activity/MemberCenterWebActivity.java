/*
 * Opens a member center page for the account yid in a web flow that needs a session. The request
 * path and an optional clientAuth token come from the intent, or from saved state after
 * recreation, and are read before super.onCreate runs. buildSignInUrl joins the login host with
 * the path, and appendQueryParameters adds the done URL, the embed flag, and the user and auth
 * parameters. A refreshProfile command from the page schedules a delayed background profile
 * refresh, then follows the redirect or ends the flow.
 */
package com.yahoo.mobile.client.share.account.controller.activity;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import com.yahoo.mobile.client.share.account.Account;
import com.yahoo.mobile.client.share.account.AccountManager2;
import com.yahoo.mobile.client.share.account.AppProtectionManager;
import com.yahoo.mobile.client.share.account.net.AuthUrlBuilder;
import com.yahoo.mobile.client.share.util.StringUtils;

import java.util.Map;

/** Activity that loads member center */
public class MemberCenterWebActivity extends BaseWebActivity {

    /** Path for member center. */
    protected String requestPath;

    /** Session token to pass through to webview. */
    protected String clientAuth;

    protected Handler handler;

    @Override
    protected final boolean requiresSession() {
        return true;
    }

    @Override
    final String getFlowName() {
        return "member_center";
    }

    @Override
    final public boolean isEmbeddedFlow() {
        // The flow is embedded only when the account does not require verification; getAccount
        // must return an account for yid here.
        Account account = AccountManager2.getInstance(this).getAccount(yid);

        return !account.requiresVerification();
    }

    @Override
    protected final boolean showsProgress() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Saved state takes precedence over the intent, so a recreated activity keeps its path and
        // token.
        if (savedInstanceState != null) {
            this.clientAuth = savedInstanceState.getString("clientAuth");
            this.requestPath = savedInstanceState.getString("requestPath");
        } else {
            this.clientAuth = getIntent().getStringExtra("clientAuth");
            this.requestPath = getIntent().getStringExtra("requestPath");
        }

        super.onCreate(savedInstanceState);
        // Created on the main thread in onCreate and used to delay the profile refresh.
        this.handler = new Handler();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // clientAuth is saved so that a restored activity still passes the clientAuth parameter.
        outState.putString("clientAuth", this.clientAuth);
        outState.putString("requestPath", this.requestPath);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Check for account protection.
        AppProtectionManager.checkProtection(this);
    }

    @Override
    protected final void appendQueryParameters(Uri.Builder urlBuilder) {
        AccountManager2 accountManager = (AccountManager2) AccountManager2.getInstance(getApplicationContext());

        AuthUrlBuilder urlAppender = new AuthUrlBuilder(accountManager);
        urlAppender.put(".done", getDoneUrl());
        urlAppender.put("aembed", "1");
        urlAppender.addUserParams(yid);
        urlAppender.addAuthParams(yid);

        // clientAuth is optional; when it is null, no such parameter is sent.
        if (clientAuth != null) {
            urlAppender.put("clientAuth", this.clientAuth);
        }

        urlAppender.appendTo(urlBuilder);
    }

    @Override
    protected final String buildSignInUrl() {
        // requestPath must not be null here; for example, "/account/info" becomes "account/info"
        // before it is appended as an already-encoded path.
        String requestPath = this.requestPath;

        // Remove leading '/' from the path
        String path = requestPath.startsWith("/") ? requestPath.substring(1) : requestPath;

        String host = AccountManager2.getLoginHost(getApplicationContext());

        Uri.Builder uriBuilder = new Uri.Builder();

        uriBuilder.scheme("https").authority(host).appendEncodedPath(path);
        appendQueryParameters(uriBuilder);

        return uriBuilder.toString();
    }

    @Override
    protected final void handleCommand(String command, Map<String, String> parameters) {
        if ("refreshProfile".equals(command)) {
            // Stores the redirect target before the flow either loads it or finishes.
            redirectUrl = readRedirectUrl(parameters);

            /*
            * There is no callback from the webView to the activity when the
            * profile refresh is done, so the profile is refreshed after a delay.
            */
            final Account account = AccountManager2.getInstance(this).getAccount(yid);
            // After 3 seconds, refreshProfile runs on a background AsyncTask for the account
            // looked up now.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    new AsyncTask<Account, Void, Void>() {
                        @Override
                        protected Void doInBackground(Account... params) {
                            params[0].refreshProfile();
                            return null;
                        }
                    }.execute(account);
                }
            }, 3000L);

            // Without a redirect the flow ends right away, while the delayed refresh still runs
            // afterwards.
            if (!StringUtils.isEmpty(redirectUrl)) {
                loadRedirectUrl();
            } else {
                finishFlow();
            }
        }
        // The base class also receives every command, including refreshProfile.
        super.handleCommand(command, parameters);
    }
}
