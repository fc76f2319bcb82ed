/*
 * Shows the user's accounts in a list and lets them add, remove (sign out), enable or disable
 * accounts, and switch the active one. The adapter reports user actions through the
 * AdapterListener and SelectListener callbacks, and the activity carries them out through
 * AccountRepository and AccountManager2. A toggle that needs another step is held in pendingToggle
 * until sign-in, an app-protection verification activity, or a background account load finishes.
 * clearPendingToggle then tells the adapter callback or refreshes the list. Sign-in completion
 * arrives as a broadcast that is registered in onStart and unregistered in onStop, and one reused
 * progress dialog covers sign-in, sign-out and account loading.
 */
package com.yahoo.mobile.client.share.account.controller.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.yahoo.mobile.client.android.libs.account.R;
import com.yahoo.mobile.client.share.account.Account;
import com.yahoo.mobile.client.share.account.AccountActions;
import com.yahoo.mobile.client.share.account.AccountBroadcasts;
import com.yahoo.mobile.client.share.account.AccountChangeListener;
import com.yahoo.mobile.client.share.account.AccountManager;
import com.yahoo.mobile.client.share.account.AccountManager2;
import com.yahoo.mobile.client.share.account.AccountRepository;
import com.yahoo.mobile.client.share.account.AccountSession;
import com.yahoo.mobile.client.share.account.AppProtectionManager;
import com.yahoo.mobile.client.share.account.analytics.AnalyticsParams;
import com.yahoo.mobile.client.share.account.controller.AnalyticsTracker;
import com.yahoo.mobile.client.share.account.controller.DialogHelper;
import com.yahoo.mobile.client.share.account.controller.activity.ui.OnboardingDialog;
import com.yahoo.mobile.client.share.account.controller.activity.ui.ProgressDialogs;
import com.yahoo.mobile.client.share.account.controller.activity.ui.TooltipHelper;
import com.yahoo.mobile.client.share.util.StringUtils;

import java.util.List;

/** Generic account list management screen */
public class ManageAccountsListActivity extends AccountBaseActivity implements
        DialogInterface.OnDismissListener,
        AccountListAdapter.AdapterListener,
        AccountRepository.SelectListener {

    /**
     * Builds a plain explicit intent; callers that start it for a result get the result set in
     * onActivityResult after an add-account sign-in.
     */
    public static Intent createIntent(Activity sourceActivity) {
        return new Intent(sourceActivity, ManageAccountsListActivity.class);
    }

    AccountListAdapter adapter;
    AccountManager accountManager;
    protected AccountRepository accountHelper;

    Toolbar toolbar;
    TooltipHelper tooltipHelper;

    /**
     * Yid of the account whose toggle was waiting for verification, restored from saved state;
     * after recreation it stands in for the lost pendingToggle.
     */
    protected String pendingYid;
    /**
     * Toggle waiting to finish; set in onToggleRequested or AccountLoadTask and reset to null by
     * clearPendingToggle.
     */
    protected PendingToggle pendingToggle;

    /**
     * True while the list is in edit mode; the edit menu item turns it on or off, and the back key
     * turns it off.
     */
    private boolean editing;
    private Dialog removeDialog;
    /**
     * Kept in a field so onStop and the action's onCancel can unregister it.
     */
    private AccountChangeListener signOutListener;
    protected MenuItem editMenuItem;

    private ProgressDialogs progressDialog;
    private BroadcastReceiver signInReceiver;

    private SharedPreferences prefs;
    /**
     * Set by AccountLoadTask, whose rebuilt toggle has no adapter callback, so clearPendingToggle
     * refreshes the whole list instead.
     */
    boolean needsRefresh = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_activity_manage_accounts);

        // Several methods below cast accountManager back to AccountManager2, so it must stay that
        // type.
        accountManager = AccountManager2.getInstance(this);
        accountHelper = new AccountRepository(accountManager);
        
        toolbar = (Toolbar) findViewById(R.id.account_toolbar);
        setSupportActionBar(toolbar);
        getDelegate().getSupportActionBar().show();
        getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getDelegate().getSupportActionBar();
        
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ManageAccountsListActivity.this.finish();
            }
        
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.account_manage_accounts_list);
        adapter = new AccountListAdapter(this, accountManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Ends the progress dialog, finishes any pending toggle and reloads the list once a
        // sign-in is broadcast.
        signInReceiver = new BroadcastReceiver() {
            @Override
            public final void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("com.yahoo.android.account.signed.in")) {
                    hideProgress();
                    clearPendingToggle();
                    adapter.refresh();
                }
            }
        };

        tooltipHelper = new TooltipHelper(this);

        // These preferences hold the flag that limits the onboarding dialog to the first visit.
        prefs = getSharedPreferences(StringUtils.getPrefsName(this), MODE_PRIVATE);

        // Only the yid survives recreation; the Account object and adapter callback in
        // pendingToggle are not saved.
        if (savedInstanceState != null) {
            pendingYid = savedInstanceState.getString("account_toggle_saved_yid");            
        }
    }
    
    @Override
    public void onStart() {
        super.onStart();

        // Track the event.
        AnalyticsParams analyticsParams = new AnalyticsParams();
        // Logs the screen view with the number of accounts the adapter holds at this point.
        analyticsParams.put("a_nitems", adapter.getAccountCount());
        AnalyticsTracker.logScreen("asdk_manage_accounts_screen", analyticsParams);

        // Paired with unregisterReceiver in onStop.
        registerReceiver(signInReceiver, new IntentFilter("com.yahoo.android.account.signed.in"));

        // On the first visit the onboarding dialog is shown and the flag is cleared at once; on
        // later visits the edit tooltip is shown directly.
        if (prefs.getBoolean("show_manage_accounts_onboarding", true)) {
            OnboardingDialog dialogFragment = new OnboardingDialog();
            dialogFragment.show(getSupportFragmentManager(), "");
            prefs.edit().putBoolean("show_manage_accounts_onboarding", false).apply();
        } else {
            showEditTooltip();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the list each time the screen returns to the foreground, such as after the
        // sign-in or verification activities.
        adapter.refresh();
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        
        // Saves the yid so a verification result that arrives after recreation can still be
        // finished through AccountLoadTask.
        if (pendingToggle != null && pendingToggle.account != null) {
            outState.putString("account_toggle_saved_yid", pendingToggle.account.getYid());
        }
    }

    private void showEditTooltip() {
        tooltipHelper.show(toolbar,
                "Edit",
                Html.fromHtml(getResources().getString(R.string.yahoo_account_manage_accounts_edit_tooltip)),
                getResources().getInteger(R.integer.yahoo_account_manage_account_edit_tooltip_offset)
        );
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismisses progress and unregisters the sign-out listener, so a sign-out that completes
        // while the screen is stopped is not applied to the list by that listener.
        hideProgress();
        unregisterReceiver(signInReceiver);
        ((AccountManager2) accountManager).removeAccountChangeListener(signOutListener);
        tooltipHelper.dismiss();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.manage_accounts_menu, menu);
        editMenuItem = menu.findItem(R.id.account_edit_accounts);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The edit item switches modes: the first tap hides Up, renames the item to Done and sets
        // the adapter's edit flags; the second tap exits edit mode.
        if (item.getItemId() == R.id.account_edit_accounts) {
            if (!editing) {
                editing = true;
                getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                editMenuItem.setTitle(getString(R.string.account_setup_done));
                AccountListAdapter listAdapter = adapter;
                // The adapter is rebound only when it was not already in edit mode.
                if (!listAdapter.editMode) {
                    listAdapter.editMode = true;
                    listAdapter.leavingEditMode = false;
                    listAdapter.notifyDataSetChanged();
                }
                tooltipHelper.dismiss();
            } else {
                exitEditMode();
            }

            return true;
        }

        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 921 is the request code used by onAddAccount for sign-in.
        if (requestCode == 921) {
            // A newly added account ends this screen with success for the caller.
            if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK);
                finish();
                return;
            } else if (resultCode == Activity.RESULT_CANCELED) {
                if (adapter.getAccountCount() == 0) {
                    //At least one account is needed for the caller to continue.
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                    return;
                }
            }
        } else if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                // After a successful verification, a live pending toggle enables its account
                // directly; after recreation only pendingYid is left, so the account is reloaded
                // in the background first; with neither, the toggle is simply cleared.
                if (pendingToggle != null && pendingToggle.account != null) {
                    enableAccount(pendingToggle.account);
                } else if (pendingYid != null) {
                    new AccountLoadTask().execute(pendingYid);
                } else {
                    clearPendingToggle();
                }
            } else {
                // A failed or cancelled verification ends the toggle and notifies the adapter
                // callback, if there is one.
                clearPendingToggle();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Back leaves edit mode first; a second back closes the screen.
        if (editing) {
            exitEditMode();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onAddAccount() {
        Intent loginIntent = new Intent(this, SignInWebActivity.class);
        // The sign-in page opens in SignInWebActivity, and its result comes back under request
        // code 921.
        loginIntent.putExtra("signin_uri", AccountManager2.getSignInUri(this));
        loginIntent.putExtra("signin_method", "signin");
        startActivityForResult(loginIntent, 921);
    }

    @Override
    public final void onListEmpty() {
        // Also reached from the removal path below when the last account has been removed.
        finish();
    }

    @Override
    public final void onAccountError(int errorCode, String errorMessage) {
        // Any account error dismisses the progress dialog and reloads the list.
        hideProgress();
        adapter.refresh();
    }

    @Override
    public final void onDataChanged() {

    }

    @Override
    public final void onRemoveRequested(final int position, final Account account) {
        // A new dialog per request unless one is still showing; both button handlers dismiss
        // removeDialog.
        if (removeDialog != null && removeDialog.isShowing()) {
            return;
        }
        // Cancel only logs an unsuccessful removal. Sign out registers signOutListener, shows
        // progress and runs action 0 on the account, and the list is updated when the account
        // change is reported.
        removeDialog = new Dialog(this);
        DialogHelper.setupTwoButtonDialog(removeDialog,
                getString(R.string.account_remove_dialog_title),
                Html.fromHtml(getString(R.string.account_remove_dialog, account.getDisplayName())),
                getString(R.string.cancel),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        removeDialog.dismiss();

                        AnalyticsParams analyticsParams = new AnalyticsParams();
                        analyticsParams.put("success", Boolean.FALSE);
                        AnalyticsTracker.logEvent("asdk_manage_accounts_remove_account",
                                true, analyticsParams);
                    }
                },
                getString(R.string.account_sign_out),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        removeDialog.dismiss();
                        // The listener unregisters itself on the first change it receives, and it
                        // does nothing more if the activity is finishing.
                        signOutListener = new AccountChangeListener() {
                            @Override
                            public final void onAccountChanged(int errorCode) {
                                ((AccountManager2) accountManager).removeAccountChangeListener(this);

                                if (!isFinishing()) {
                                    AnalyticsParams analyticsParams = new AnalyticsParams();
                                    analyticsParams.put("success", Boolean.TRUE);
                                    AnalyticsTracker.logEvent("asdk_manage_accounts_remove_account",
                                            true, analyticsParams);

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            AccountListAdapter listAdapter = adapter;
                                            // Adapter positions are one ahead of the account list indexes.
                                            int index = position - 1;
                                            // The bounds check skips positions that no longer
                                            // match the list; for example, position 2 removes
                                            // accounts index 1. Removing the last account calls
                                            // onListEmpty, which finishes the screen instead of
                                            // animating the removal.
                                            if (listAdapter.accounts.size() > 0 && index >= 0
                                                    && index < listAdapter.accounts.size()) {
                                                listAdapter.accounts.remove(index);
                                                if (listAdapter.accounts.size() > 0) {
                                                    listAdapter.notifyItemRemoved(position);
                                                    return;
                                                }
                                                listAdapter.listener.onListEmpty();
                                            }
                                        }
                                    });

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // If no user is current after the sign-out, the first
                                            // remaining account from getAccounts is signed in.
                                            if (StringUtils.isEmpty(accountManager.getCurrentUsername())) {
                                                List<Account> accounts = accountHelper.getAccounts();
                                                if (!accounts.isEmpty()) {
                                                    signInAccount(accounts.get(0));
                                                }
                                            }
                                        }
                                    });
                                }
                            }
                        };

                        ((AccountManager2) accountManager).addAccountChangeListener(signOutListener);
                        showProgress();
                        // onCancel also unregisters signOutListener; onComplete leaves it in place
                        // for the change callback, which removes itself.
                        runAccountAction(account, new AccountActions.AccountActionListener() {
                            @Override
                            public void onComplete() {
                                hideProgress();
                            }

                            @Override
                            public void onCancel() {
                                hideProgress();
                                ((AccountManager2) accountManager).removeAccountChangeListener(signOutListener);
                            }
                        }, 0);
                    }
                });

        // The dialog is shown only if it is not already visible; touching outside cannot dismiss
        // it, so one of the two buttons must be used.
        if (removeDialog != null && !removeDialog.isShowing()) {
            removeDialog.setCanceledOnTouchOutside(false);
            removeDialog.show();
        }
    }

    @Override
    public final void onToggleRequested(final int position, final Account account,
                                        final AccountListAdapter.ToggleListener callback) {
        // Stored first so the callbacks and onActivityResult can apply or clear it later.
        pendingToggle = new PendingToggle(account, callback);
        // Captured before any action runs, so onComplete compares against the user who was current
        // when the toggle was requested.
        final String currentYid = accountManager.getCurrentUsername();

        // Three branches: an account needing verification runs action 3 and flips its state on
        // completion; a disabled account is enabled, possibly after app-protection verification;
        // an enabled account is disabled at once and the account-set change is broadcast.
        if (account.requiresVerification()) {
            runAccountAction(
                    account,
                    new AccountActions.AccountActionListener() {
                        @Override
                        public void onCancel() {
                            // Rebinds the row at this position; pendingToggle is not cleared on
                            // this path.
                            adapter.notifyItemChanged(position);

                            AnalyticsParams analyticsParams = new AnalyticsParams();
                            // "enable" records the state the user asked for, which is the opposite
                            // of the current one.
                            analyticsParams.put("enable", !account.isEnabled());
                            analyticsParams.put("success", Boolean.FALSE);
                            analyticsParams.put("reason", "cancelled");
                            AnalyticsTracker.logEvent("asdk_manage_accounts_toggle",
                                    true, analyticsParams);
                        }

                        @Override
                        public void onComplete() {
                            applyPendingToggle();
                            clearPendingToggle();

                            // If this is the current account, sign into another account, if any.
                            if (account.getUsername().equals(currentYid)) {
                                List<Account> accounts = accountHelper.getAccounts();
                                if (!accounts.isEmpty()) {
                                    signInAccount(accounts.get(0));
                                }
                            }
                        }
                    },
                    3
            );
        } else if (!account.isEnabled()){
            // Check if account protection requires verification. If so then launch activity.
            AppProtectionManager appProtectionManager = ((AccountManager2) accountManager).getAppProtectionManager();
            // The verification result returns through onActivityResult with request code 100.
            if (((AccountManager2) accountManager).getAppProtectionManager().isEnabled()
                    && appProtectionManager.isConfigured()
                    && appProtectionManager.isVerificationRequired()) {
                startActivityForResult(appProtectionManager.getVerificationIntent(), 100);
            } else {
                enableAccount(account);
            }
        } else {
            // When disabling, the account-set change is broadcast before the account's flag is
            // flipped.
            AccountBroadcasts.send(getApplicationContext(), new Intent("com.yahoo.android.account.set.changed"));
            applyPendingToggle();
            clearPendingToggle();
        }
    }

    @Override
    public final void onAccountSelected(Account account) {
        // Tapping a row switches the active account by username.
        accountHelper.switchAccount(this, account.getUsername());
    }

    protected final void signInAccount(Account account) {
        showProgress();
        // Passes this activity as the SelectListener; the progress shown here is hidden by the
        // signed-in broadcast receiver or by onAccountError.
        accountHelper.signIn(this, account, this);
    }

    protected final void runAccountAction(Account account,
                                          AccountActions.AccountActionListener actionListener, int action) {
        accountHelper.runAction(this, account.getDisplayName(), actionListener, action);
    }

    private void exitEditMode() {
        editing = false;
        getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Restores Up navigation and the Edit title, then tells the adapter to leave edit mode.
        editMenuItem.setTitle(getString(R.string.yahoo_account_manage_accounts_edit));
        adapter.disableEditMode();
    }

    /**
     * Flips the enabled flag on the account object itself; the cast requires the account to be an
     * AccountSession.
     */
    protected final void applyPendingToggle() {
        if (pendingToggle != null && pendingToggle.account != null) {
            ((AccountSession)pendingToggle.account).toggleEnabled();
        }
    }

    /**
     * With an adapter callback, the adapter is told the toggle finished; without one, the list is
     * fully rebound only if needsRefresh is set. Nothing happens when no toggle is pending.
     */
    protected final void clearPendingToggle() {
        if (pendingToggle != null) {
            if (pendingToggle.callback != null) {
                pendingToggle.callback.onToggleFinished();
            } else if (needsRefresh) {
                adapter.notifyDataSetChanged();
            }
            pendingToggle = null;
            needsRefresh = false;
        }
    }

    /**
     * Loads the account for pendingYid off the main thread after recreation, then enables it as if
     * the toggle had still been live.
     */
    final class AccountLoadTask extends AsyncTask<String, Void, Account> {
        
        @Override
        protected void onPreExecute() {
            showProgress();
        }
        
        @Override
        protected Account doInBackground(String... params) {
            // params[0] is the saved yid passed in from onActivityResult.
            return accountManager.getAccount(params[0]);
        }
        
        @Override
        protected void onPostExecute(Account result) {
            // Makes clearPendingToggle rebind the list, since a rebuilt toggle has no adapter
            // callback.
            needsRefresh = true;
            
            // Keeps an existing toggle; otherwise creates one without a callback so
            // applyPendingToggle can flip the loaded account.
            if (pendingToggle == null) {
                pendingToggle = new PendingToggle(result, null);
            }
            
            hideProgress();
            enableAccount(result);
            pendingYid = null;
        }
    }

    /** Performs actual work required to enable toggle control on success */
    final void enableAccount(final Account account) {
        // We're enabling an account - track analytics.
        AnalyticsParams analyticsParams = new AnalyticsParams();
        analyticsParams.put("enable", Boolean.TRUE);
        analyticsParams.put("success", Boolean.TRUE);
        AnalyticsTracker.logEvent("asdk_manage_accounts_toggle", true, analyticsParams);

        // When keepCurrentAccount is set and a user is already current, the enabled account is
        // only announced and flipped locally; otherwise the account is signed in.
        if (((AccountManager2) accountManager).keepCurrentAccount
                && !StringUtils.isEmpty(accountManager.getCurrentUsername())) {
            // Broadcast the account set change instead of signing in.
            AccountBroadcasts.send(getApplicationContext(),
                    new Intent("com.yahoo.android.account.set.changed"));
            applyPendingToggle();
            clearPendingToggle();
        } else {
            signInAccount(account);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Shows the edit tooltip once the dismissed dialog closes.
        showEditTooltip();
    }

    protected final void showProgress() {
        // Nothing is shown while finishing; the dialog is created by open the first time and
        // reused after that.
        if (!isFinishing()) {
            if (progressDialog == null) {
                progressDialog = ProgressDialogs.open(this);
                progressDialog.setCanceledOnTouchOutside(false);
            } else {
                progressDialog.show();
            }
        }
    }

    protected final void hideProgress() {
        // Only dismisses while actually showing, so it is safe to call
        // repeatedly.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Pairs the account being toggled with the adapter callback to notify; the callback is null
     * when the toggle is rebuilt from a saved yid.
     */
    protected static final class PendingToggle {
        public final Account account;
        public final AccountListAdapter.ToggleListener callback;

        public PendingToggle(Account account, AccountListAdapter.ToggleListener callback) {
            this.account = account;
            this.callback = callback;
        }
    }
}
