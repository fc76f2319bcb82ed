package com.yahoo.mobile.client.share.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.yahoo.mobile.client.share.account.AccountManager;
import com.yahoo.mobile.client.share.account.AccountManager2;
import com.yahoo.mobile.client.share.account.challenge.ChallengeInfo;
import com.yahoo.mobile.client.share.account.controller.activity.SignUpActivity;
import com.yahoo.mobile.client.share.config.BaseAccountActivity;

/**
 * Stand-in for the sign-in SDK's sign-in screen base, of the password and the second challenge
 * screens (a sign-in service is not rebuilt). It reads the account ("account_yid"), its password,
 * the account's number and whether the settings opened the screen from the intent or the saved
 * state, shows and binds the screen's views, and on every resume refreshes its inputs and shows
 * the login's state. No sign-in server checks a password or a challenge answer, so a login or an
 * answer ends, after the screen has shown its progress, with error 100 ("Sign-in is not
 * available"). Sign-up, password recovery and account unlock open the built account pages.
 */
public abstract class BaseLoginActivity extends BaseAccountActivity {
    /** The error that every login ends with here. */
    static final int ERROR_NO_SIGN_IN = 100;

    protected ProgressDialog progressDialog;
    protected String yid;
    protected String password;
    protected AccountManager2 accountManager;
    protected View signUpButton;
    protected View signInScreen;
    protected int currentAccountNumber;
    protected boolean launchedFromSetting;

    /** The second challenge screen's names of the account and its password. */
    protected String accountYid;
    protected String accountPassword;
    protected ChallengeInfo challengeInfo;

    /** Whether the screen is in the foreground, where its dialogs may show. */
    protected boolean isActivityVisible;

    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountManager = (AccountManager2) AccountManager.getInstance(this);
        readInitialState(savedInstanceState);
        showLoginView();
        bindViews();
    }

    protected void readInitialState(Bundle savedInstanceState) {
        Bundle state = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
        if (state != null) {
            yid = state.getString("account_yid");
            password = state.getString("account_password");
            currentAccountNumber = state.getInt("account_currentaccountnumber");
        }
        accountYid = yid;
        accountPassword = password;
        launchedFromSetting = getIntent().getBooleanExtra("account_launch_from_setting", false);
    }

    /** Sets the screen's layout. */
    protected void showLoginView() {
    }

    /** Finds the screen's views and sets their listeners. */
    protected void bindViews() {
    }

    /** Puts the known account and password back into the inputs. */
    protected void syncInputsAndRefresh() {
    }

    /** Prepares the login of a screen that starts one itself. */
    protected void initializeLogin() {
    }

    /** Shows the screen for the state of the login. */
    protected void handleLoginState() {
    }

    /** Forgets the login in flight. */
    protected void resetLogin() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivityVisible = true;
        syncInputsAndRefresh();
        initializeLogin();
        handleLoginState();
    }

    @Override
    protected void onPause() {
        isActivityVisible = false;
        super.onPause();
    }

    /** Whether the app asked to be told the sign-in's result and listens for it. */
    protected boolean shouldNotifyListener() {
        return getIntent().getBooleanExtra("notify_listener", false) && accountManager.loginListener != null;
    }

    /** Signs in with the screen's yid and password; here it always ends with onLoginError. */
    protected void performLogin(String account, LoginType type) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    onLoginError(ERROR_NO_SIGN_IN, "Sign-in is not available");
                }
            }
        });
    }

    /** A login failed: the progress is taken down. */
    protected void onLoginError(int errorCode, String errorMessage) {
        dismissProgress();
    }

    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /** Sends the answer to the second challenge; here it always ends with onSignInError. */
    protected void submitAnswer(String answer, String authMethod) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    onSignInError(ERROR_NO_SIGN_IN, "Sign-in is not available");
                }
            }
        });
    }

    /** An answer was refused: the progress is taken down. */
    protected void onSignInError(int errorCode, String errorMessage) {
        dismissProgress();
    }

    /** The sign-in could not go on: the progress is taken down. */
    public void onSignInFailed(String signIn) {
        dismissProgress();
    }

    /** The server sent a new challenge with the cookies given. */
    protected void onChallengeRequired(String cookies) {
    }

    /** The account can't sign in on this device: the screen ends. */
    protected void onAccountUnavailable() {
        finish();
    }

    protected void onAccountLocked() {
        handleAccountLocked();
    }

    /** The server asked for a second challenge for this account. */
    protected void onSecondChallengeRequired(String yid) {
    }

    protected void handleChallengeRequired() {
        onSecondChallengeRequired(yid);
    }

    protected void handleChallengeInvalid() {
        onSecondChallengeRequired(yid);
    }

    /** A locked account is opened again by recovering its password. */
    protected void handleAccountLocked() {
        startPasswordRecovery(yid);
    }

    /** Opens sign-up; a sign-up that signs the user in ends this screen with its result. */
    protected void startSignUp() {
        startActivityForResult(new Intent(this, SignUpActivity.class), 906);
    }

    /** Opens the password recovery page for the member id. */
    protected void startPasswordRecovery(String memberId) {
        startActivityForResult(new Intent(this, PasswordRecoverActivity.class).putExtra("intent_para_yid", memberId), 903);
    }

    /**
     * Opens the recovery page that unlocks the blocked account; it returns the account. The
     * server's unlock message is not used, as no server sends one here.
     */
    protected void startAccountUnlock(String message) {
        startActivityForResult(new Intent(this, PasswordRecoverActivity.class).putExtra("intent_para_yid", yid), 902);
    }
}
