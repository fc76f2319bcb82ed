/*
 * Lists the accounts so the user can pick one. Picking an account shows a progress dialog that
 * cannot be dismissed by an outside touch, then runs EnableAccountTask in the background, which
 * reports through an AccountPickerEnableListener. Sign-in results (request 9001) and results for
 * request 10000 arrive in onActivityResult. For 10000, the account named by savedUserName is
 * selected, and that name survives activity recreation through the instance state. Closing with a
 * result goes through finishWithResult, which logs the end event first.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.VisibleForTesting;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class AccountPickerActivity extends PhoenixBaseActivity implements AccountPickerAdapter.Callback {

    /**
     * Zero is used as the initial flags value inside EnableAccountTask.
     */
    public static final int FLAG_NONE = 0;
    public AccountPickerAdapter accountAdapter;
    public IAccountManager accountManager;
    /**
     * Saved under "saved_user_name" so the request-10000 result can still find the account after
     * the activity is recreated.
     */
    public String savedUserName;
    public Dialog progressDialog;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_accounts);
        Toolbar toolbar = findViewById(R.id.phoenix_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);

        TextView title = findViewById(R.id.title);
        title.setText(getResources().getString(R.string.phoenix_account_picker));
        accountManager = AuthManager.getInstance(this);
        RecyclerView rv = findViewById(R.id.phoenix_manage_accounts_list);
        accountAdapter = new AccountPickerAdapter(this, accountManager);
        rv.setAdapter(accountAdapter);
        rv.setHasFixedSize(true);
        rv.setLayoutManager(new LinearLayoutManager(this));
        Analytics.getInstance().getClass();
        Analytics.getInstance().logEvent("phnx_account_picker_start", null);
        accountManager.getAccounts().size();
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The list is refreshed on every resume so accounts added or removed elsewhere appear.
        accountAdapter.refresh();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putString("saved_user_name", savedUserName);
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        savedUserName = savedInstanceState.getString("saved_user_name");
        super.onRestoreInstanceState(savedInstanceState);
    }

    @VisibleForTesting
    public final void selectAccount(final AccountData account) {
        // A null account, for example when savedUserName matches no account, shows no dialog and
        // starts no task.
        if (account == null) {
            return;
        }
        // The dialog is created once and then reused; it is not shown while the activity is
        // finishing.
        if (!isFinishing()) {
            if (progressDialog == null) {
                progressDialog = DialogHelper.createProgressDialog(this);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            } else {
                progressDialog.show();
            }
        }
        Analytics.getInstance().getClass();
        Analytics.getInstance().logEvent("phnx_account_picker_select_account_start", null);
        // The activity, the account and the listener are passed as untyped parameters in exactly
        // the order the casts in doInBackground expect.
        new EnableAccountTask().execute(this, account, new AccountPickerEnableListener(this, account));
    }

    public final void dismissProgressDialog() {
        // The dialog is dismissed only while it is showing and the activity is not finishing.
        if (!isFinishing()
                && progressDialog != null
                && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public final void finishWithResult(int resultCode, Intent intent) {
        Analytics.getInstance().getClass();
        Analytics.getInstance().logEvent("phnx_account_picker_end", null);
        setResult(resultCode, intent);
        finish();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // OK closes the picker with the returned data. A cancel, or the result code 9001,
            // closes it only when no accounts are listed; for example, a cancel with two accounts
            // listed keeps the picker open.
            case 9001:
                if (resultCode == RESULT_OK) {
                    Analytics.getInstance().getClass();
                    Analytics.getInstance().logEvent("phnx_account_picker_sign_in_success", null);
                    finishWithResult(RESULT_OK, data);
                } else if (resultCode == RESULT_CANCELED) {
                    Analytics.getInstance().logEvent("phnx_account_picker_sign_in_cancel", null);
                    if (accountAdapter.getAccountCount() == 0) {
                        finishWithResult(resultCode, null);
                    }
                } else if (resultCode == 9001) {
                    Analytics.getInstance().logEvent("phnx_account_picker_sign_in_error", null);
                    if (accountAdapter.getAccountCount() == 0) {
                        finishWithResult(resultCode, null);
                    }
                }
                break;
            // Only an OK result re-selects the account; any other result leaves the picker as it
            // is.
            case 10000:
                if (resultCode == RESULT_OK) {
                    AccountData accountData = ((AuthManager) AuthManager.getInstance(this)).getAccount(savedUserName);
                    selectAccount(accountData);
                }
                break;
        }

    }

    @Override
    public final void onStop() {
        super.onStop();
        // The progress dialog is hidden whenever the activity is no longer visible.
        dismissProgressDialog();
    }

    @VisibleForTesting
    public static final class EnableAccountTask extends AsyncTask<Object, Void, Void> {

        @Override
        public final Void doInBackground(Object... params) {
            Context context = (AccountPickerActivity) params[0];
            Account selectedAccount = (Account) params[1];
            AccountEnableListener callback = (AccountEnableListener) params[2];
            Context appContext = context.getApplicationContext();

            int flags = FLAG_NONE;
            AccountData accountData = (AccountData) selectedAccount;

            // Empty user info is refreshed synchronously on the background thread before the
            // account's state is checked.
            if (TextUtils.isEmpty(accountData.getUserInfoValue())) {
                AccountInfo accountInfo = new AccountInfo();
                accountInfo.refresh(appContext, selectedAccount, false);
            }

            // There are three outcomes: an inactive account reports GENERAL_ERROR, a valid token
            // reports success at once, and otherwise the tokens are refreshed with the device
            // secret, with ReauthListener wrapping the callback. The first two outcomes call the
            // callback on the background thread.
            if (!accountData.isActive()) {
                callback.onError(AccountEnableListener.AccountEnableError.GENERAL_ERROR);
            } else if (accountData.isTokenValid()) {
                callback.onSuccess();
            } else {
                ReauthListener reauthListener = new ReauthListener(callback);
                AuthHelper.refreshTokens(appContext, accountData, new AuthConfig(appContext), accountData.getDeviceSecret(),
                        new AccountTokenRefreshListener(accountData, appContext, reauthListener));
            }
            return null;
        }

    }
}
