package com.yahoo.mobile.client.share.account.controller.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.yahoo.mobile.client.share.account.AccountLoginFlow;
import com.yahoo.mobile.client.share.account.AccountManager2;

/**
 * Stand-in for the sign-in SDK's account picker base (a sign-in service is not rebuilt): it lays
 * out the screen, binds its views and lists the accounts; the "yid" extra preselects an account,
 * which then signs in by its name. A login runs through AccountLoginFlow, which reports how it
 * ended to handleLoginError.
 */
public abstract class SignInBaseActivity extends Activity {
    protected AccountManager2 accountManager;
    protected String selectedYid;
    protected boolean useAccountName;
    protected ProgressDialog progressDialog;
    protected AccountLoginFlow loginFlow;
    protected final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountManager = (AccountManager2) AccountManager2.getInstance(this);
        selectedYid = getIntent().getStringExtra("yid");
        useAccountName = selectedYid != null && !selectedYid.isEmpty();
        setContentLayout();
        bindViews();
        populateAccountList();
    }

    protected abstract void setContentLayout();

    protected abstract void bindViews();

    protected abstract void populateAccountList();

    protected abstract void handleLoginError(int errorCode, String errorMessage);

    /** Whether the app's login listener waits for this screen's sign-in. */
    protected boolean showLoginProgressCheck() {
        return accountManager.loginListener != null;
    }

    /** Signs the selected account in. */
    protected void startLogin(AccountLoginFlow.LoginMode mode) {
        loginFlow = new AccountLoginFlow();
        loginFlow.start(selectedYid, mode, new AccountLoginFlow.Listener() {
            @Override
            public void onLoginError(int errorCode, String errorMessage) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                handleLoginError(errorCode, errorMessage);
            }
        });
    }
}
