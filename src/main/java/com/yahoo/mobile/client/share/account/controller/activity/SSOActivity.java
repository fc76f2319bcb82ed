/*
 * Lists the device's accounts so the user can pick one to sign in with, or add another. The base
 * class's hooks setContentLayout, bindViews and populateAccountList build the screen: accounts are
 * filtered by an optional intent extra, sorted with the current user first, and the list is sized
 * to fit all its rows. Tapping an account sets selectedYid and then opens the sign-in web page
 * (request 909), the device unlock screen (request 100), or ensureSessionThenLogin.
 * ensureSessionThenLogin may refresh the current session before performLogin starts a single-tap
 * login. handleLoginError clears the selection, turns each error code into a dialog, toast or
 * sign-in page, and re-enables the list.
 */
package com.yahoo.mobile.client.share.account.controller.activity;

import android.app.ProgressDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.yahoo.mobile.client.android.libs.account.R;
import com.yahoo.mobile.client.share.account.Account;
import com.yahoo.mobile.client.share.account.AccountManager2;
import com.yahoo.mobile.client.share.account.AccountSession;
import com.yahoo.mobile.client.share.account.AppProtectionManager;
import com.yahoo.mobile.client.share.account.AccountLoginFlow;
import com.yahoo.mobile.client.share.account.SessionRefresher;
import com.yahoo.mobile.client.share.account.ThemeResolver;
import com.yahoo.mobile.client.share.account.controller.AccountFilter;
import com.yahoo.mobile.client.share.account.controller.AnalyticsTracker;
import com.yahoo.mobile.client.share.account.controller.DialogHelper;
import com.yahoo.mobile.client.share.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Set;

/**
 * Activity showing the accounts available for single sign-on
 */
public class SSOActivity extends SignInBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    protected String logTag = "SSOActivity";

    // member variables
    protected ListView accountListView;
    /**
     * Kept as a field so handleLoginError can attach the same adapter again after a failed login.
     */
    protected AccountListAdapter accountAdapter;
    private View addAccountView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setTheme only works before any view is inflated, so it runs ahead of super.onCreate; a
        // value of 0 means no override and keeps the manifest theme.
        int theme = ThemeResolver.getThemeResId();
        if (theme != 0) {
            setTheme(theme);
        }

        super.onCreate(savedInstanceState);
    }



    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsTracker.logScreen("asdk_sso_screen");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so the list and add-account row are usable again after returning
        // from another screen.
        setViewsEnabled();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.account_sso_view);
    }

    @Override
    protected final void bindViews() {
        accountListView = (ListView) findViewById(R.id.select_ids_listview);
        addAccountView = findViewById(R.id.add_account);
        TextView headerTextView = (TextView)findViewById(R.id.account_sso_header);
        headerTextView.setText(this.getString(R.string.yahoo_account_manage_accounts_header, AnalyticsTracker.getAppName(this)));
    }

    @Override
    protected final void populateAccountList() {
        Set<Account> accountSet = accountManager.getAccounts(true);

        // Select accounts according to filter, if provided
        final Bundle b = getIntent().getExtras();
        // With no extras or no "ssoAccountFilter" list, the filter is built from null. The return
        // value of filter is not used; the emptiness check below reads accountSet directly.
        final AccountFilter filter = 
                new AccountFilter(b == null ? null : b.getStringArrayList("ssoAccountFilter"));
        filter.filter(accountSet);

        // No accounts are left after filtering, so this screen is skipped. The sign-in page opens
        // directly, with notify_listener passed through, and this activity finishes. The
        // isFinishing guard keeps a second launch from happening, and the return skips binding the
        // list.
        if (StringUtils.isNullOrEmpty(accountSet)) {
            // there are no accounts on the device. Go straight to the sign in page
            if (!isFinishing()) {
                final String currentYid = this.selectedYid;
                final Intent signInIntent = new Intent(this, SignInWebActivity.class);
                signInIntent.putExtra("signin_uri", AccountManager2.getSignInUri(this));
                signInIntent.putExtra("signin_method", "signin");
                signInIntent.putExtra("notify_listener", getIntent().getBooleanExtra("notify_listener", false));
                if (!StringUtils.isEmpty(currentYid)) {
                    signInIntent.putExtra("yid", currentYid);
                }
                startActivity(signInIntent);
                finish();
            }
            return;
        } 

        // log in right away if the selected yid already has a v2 token
        if (!StringUtils.isEmpty(this.selectedYid)) {
            // A selectedYid that is already set and whose session holds a v2_t token starts the
            // login at once. The list is still built below, so it is ready if that login fails.
            final AccountSession session = accountManager.getAccount(this.selectedYid);
            final String v2t = session.getToken("v2_t");
            if (!StringUtils.isEmpty(v2t)) {
                ensureSessionThenLogin();
            }
        }

        // sort the list of accounts
        final ArrayList<Account> accounts = new ArrayList<Account>(accountSet);
        // Puts the current user's account first and sorts the rest by display name, ignoring case;
        // with current user "bob" and accounts "Carol", "alice", "bob" the order is bob, alice,
        // Carol.
        Collections.sort(accounts, new Comparator<Account>() {
            // comparator for sorting accounts - current account should appear at the top
            // then rest of them are sorted by label
            private final String currentYid = accountManager.getCurrentUsername();

            @Override
            public int compare(Account arg0, Account arg1) {
                if (arg0.getDisplayName().equals(currentYid)) {
                    return -1;
                } else if (arg1.getDisplayName().equals(currentYid)) {
                    return 1;
                } else {
                    return arg0.getDisplayName().compareToIgnoreCase(arg1.getDisplayName());
                }
            }
        });
        // populate account menu in ListView
        accountAdapter = new AccountListAdapter(accounts);
        accountListView.setAdapter(accountAdapter);
        // Called after setAdapter, because the height is measured from the adapter's rows.
        setListViewHeight(accountListView);
        accountListView.setOnItemClickListener(this);

        // add account
        addAccountView.setOnClickListener(this);
    }

    /**
     * Enable views to be interactive.
     */
    private void setViewsEnabled() {
        accountListView.setEnabled(true);
        addAccountView.setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        // An empty yid opens the sign-in page with no prefilled name; the result returns under
        // request 909.
        if (v == addAccountView) {
            AnalyticsTracker.logEvent("asdk_sso_add_account",
                    true, null);
            startSignIn("");
        }
    }

    /**
     * Sets the height of the list view to the total height of its items.
     * 
     * @param listView listview to set height
     */
    private static void setListViewHeight(ListView listView) {
        // Sums the heights of all rows, each measured with unspecified specs (0, 0), and adds one
        // divider between each pair of rows. For example, 3 rows of 120px with a 2px divider give
        // 360 + 2*2 = 364. The list then gets that fixed height and never scrolls on its own.
        ListAdapter adapter = listView.getAdapter();
        int totalHeight = 0;
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight
                + (listView.getDividerHeight() * (adapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A password-protected account always goes to the sign-in page. An account with a v2_t
        // token logs in, after the unlock screen if app protection is on. Any other account goes
        // to sign-in, prefilled with its username.
        AccountListAdapter.AccountListItem item = (AccountListAdapter.AccountListItem) accountAdapter.getItem(position);
        selectedYid = item.account.getYid();
        String username = accountManager.getAccount(selectedYid).getUsername();
        // With useAccountName false, performLogin shows the generic progress message, and
        // handleLoginError does not take its toast-and-finish branch.
        useAccountName = false;
        final boolean isPWRequiredBeforeSIEnabled = item.account.isPasswordRequiredBeforeSignIn();
        final boolean canRefreshV2T = !StringUtils.isEmpty(item.account.getToken("v2_t"));
        if (isPWRequiredBeforeSIEnabled) {
            // the account asks for its password, so go through the sign in page
            startSignIn(username);
            return;
        } else if (canRefreshV2T) {
            final AppProtectionManager appProtection = accountManager.getAppProtectionManager();
            // The unlock screen is used only when protection is enabled, available and the device
            // is secure. Its result comes back as request 100, and onActivityResult then calls
            // ensureSessionThenLogin.
            if (appProtection.isEnabled() && appProtection.isAvailable() && appProtection.isDeviceSecure()) {
                startActivityForResult(appProtection.getUnlockIntent(), 100);
            } else {
                ensureSessionThenLogin();
            }
        } else {
            startSignIn(username);
        }
    }

    /**
     * When a current user exists and shouldValidateSession is set, that user's session is
     * refreshed first. The refresh is for the current user, not the selected one. Login follows
     * only on success and only if the activity is not finishing, while a failure clears
     * selectedYid. Otherwise performLogin runs at once.
     */
    private void ensureSessionThenLogin() {
        final String currYid = accountManager.getCurrentUsername();
        if (currYid != null && accountManager.shouldValidateSession) { // ensure valid session
            final SessionRefresher refresher = createSessionRefresher();
            refresher.listener = new SessionRefresher.AccountActionListener() {
                @Override
                public final void onSuccess() {
                    if (!isFinishing()) {
                        performLogin();
                    }
                }

                @Override
                public final void onFailure() {
                    selectedYid = null;
                }
            };
            refresher.refresh(currYid, false);
        } else {
            performLogin();
        }
    }

    private SessionRefresher createSessionRefresher() {
        return new SessionRefresher(this, accountManager, 1);
    }

    /**
     * Opens the sign in page, prefilled with the given yid if there is one.
     *
     * @param yid
     */
    private void startSignIn(String yid) {
        final Intent signInIntent = new Intent(SSOActivity.this, SignInWebActivity.class);
        signInIntent.putExtra("signin_uri", AccountManager2.getSignInUri(this));
        signInIntent.putExtra("signin_method", "signin");
        if (!StringUtils.isEmpty(yid)) {
            signInIntent.putExtra("yid", yid);
        }
        startActivityForResult(signInIntent, 909);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any OK result that carries slcc_login is handed to the caller unchanged, whatever the
        // request code, and ends this screen.
        if (resultCode == RESULT_OK && data != null && data.hasExtra("slcc_login")) {
            setResult(RESULT_OK, data);
            finish();
        } else {
            if (requestCode == 909) {
                // SignInWebActivity
                if (resultCode == RESULT_OK) {
                    // Sign in flow completed successfully
                    setResult(RESULT_OK);
                    finish();
                } else if (resultCode == 803) {
                    // Finish this activity, without calling setResult().
                    finish();
                } else {
                    // Any other sign-in result clears the selection, so the account list stays in
                    // view.
                    this.selectedYid = null;
                }
            } else if (requestCode == 922) {
                // For request 922, only a cancel clears the selection; other results leave it as
                // is.
                if (resultCode == RESULT_CANCELED) {
                    // Just clear selected account to show accounts view
                    this.selectedYid = null;
                }
            } else if (requestCode == 100) {
                if (resultCode == RESULT_OK) {
                    ensureSessionThenLogin();
                } else {
                    this.selectedYid = null;
                }
            }
        }
    }

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// Runs after the default back handling. When showLoginProgressCheck is true, the pending
		// loginListener is told with 0 and null, then cleared so it is notified only once.
		if(showLoginProgressCheck()){
			accountManager.loginListener.onResult(0, null);
			accountManager.loginListener = null;
		}
    }

    /**
     * Perform login with selected account.  Requires selectedYid to be set.
     */
    protected final void performLogin() {
        // Shows the "as <yid>" message only when useAccountName is set. selectedYid must hold the
        // account to log into before startLogin runs.
        final String progressMsg = useAccountName ?
                String.format(getString(R.string.account_logging_into_yahoo_as),
                        selectedYid)
                        : getString(R.string.account_logging_into_yahoo);
                showLoginProgress(progressMsg);
                super.startLogin(AccountLoginFlow.LoginMode.SINGLETAP);
    }

    /**
     * Show a progress dialog for login screen
     *
     * @param message message to show in progress dialog
     */
    private void showLoginProgress(final String message) {
        // if already showing progress dialog
        // dismiss existing and create a new one
        if (progressDialog != null && progressDialog.isShowing()) {
            // cancel, unlike dismiss, also fires the old dialog's OnCancelListener, so replacing a
            // showing dialog calls loginFlow.cancel on the running flow.
            progressDialog.cancel();
        }

        progressDialog = new ProgressDialog(this, R.style.Theme_Account_Dialog);
        // Getting a blank title to align the message in the center
        progressDialog.setTitle("");
        progressDialog.setMessage(message);
        progressDialog.setCancelable(true);
        progressDialog.setIndeterminate(true);
        // The back key cancels the dialog and with it the login flow, but a touch outside does not
        // (setCanceledOnTouchOutside is false).
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                // user hit cancel
                loginFlow.cancel();
            }
        });
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * @param errorCode login error code
     */
    @Override
    protected final void handleLoginError(final int errorCode, final String errorMessage) {
        // Error 102 for a selected account unlinks that account's session through the manager's
        // sessionListener. This happens before selectedYid is cleared below.
        if (errorCode == 102 && !StringUtils.isEmpty(selectedYid)) {
            // detach the selected account's session
            AccountSession session = AccountManager2.getInstance(this).getAccount(selectedYid);
            session.setLinked(false, ((AccountManager2) AccountManager2.getInstance(this)).sessionListener);
        }

        // reset yid
        selectedYid = null;

        // Codes 100 and 200 lead to the session-expired dialog; every other code is handled here.
        if (errorCode != 100 && errorCode != 200) {
            // When the login was for a named account, any such error ends this screen with a toast
            // instead of per-code handling.
            if (useAccountName && !isFinishing()) {
                Toast.makeText(getApplicationContext(), R.string.account_unable_to_sign_in, Toast.LENGTH_LONG).show();
                finish();
            } else {
                switch (errorCode) {
                    case 2300:
                    case 2302:
                    case 2304:
                        // Each case posts its UI work to handler, so it runs after this method has
                        // reset the list below.
                        handler.post(new Runnable() {
                            @Override
                            public final void run() {
                                // show the error, then the sign in page
                                DialogHelper.showInfoDialog(SSOActivity.this,
                                        errorMessage,
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                startSignIn("");
                                            }
                                        }, null);
                            }
                        });
                        break;
                    // Opens sign-in and finishes this activity at once, so the 909 result is never
                    // received here.
                    case 2301:
                        handler.post(new Runnable() {
                            @Override
                            public final void run() {
                                selectedYid = null;
                                startSignIn("");
                                finish();
                            }
                        });
                        break;
                    case 2303:
                    case 2306:
                        handler.post(new Runnable() {
                            @Override
                            public final void run() {
                                selectedYid = null;
                                // inform the user with info dialog about AccountState error
                                // after the cancel button is clicked on the info dialog,
                                // sign in page will be shown
                                DialogHelper.showInfoDialog(SSOActivity.this,
                                        getString(R.string.account_abnormal_sign_in_state),
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                startSignIn("");
                                            }
                                        }, null);
                            }
                        });
                        break;
                    // Unknown codes show their message, if any, as a toast, then open an
                    // unprefilled sign-in page.
                    default:
                        // Unspecified error. Prompt sign in page
                        handler.post(new Runnable() {
                            @Override
                            public final void run() {
                                if (!StringUtils.isEmpty(errorMessage)) {
                                    Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_LONG).show();
                                }
                                selectedYid = null;
                                startSignIn("");
                            }
                        });
                        break;
                }
            }
        } else if (!isFinishing()) {
            // Cancel clears the selection. OK opens sign-in, prefilled with the username of
            // selectedYid's account when selectedYid is set at click time.
            handler.post(new Runnable() {
                @Override
                public final void run() {
                    // display session expired dialog
                    final Dialog dialog = new Dialog(SSOActivity.this);
                    DialogHelper.setupTwoButtonDialog(dialog,
                            getString(R.string.account_session_expired),
                            getString(R.string.cancel),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.cancel();
                                    selectedYid = null;
                                }
                    },
                    getString(R.string.account_ok),
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            final String currentYid = selectedYid;
                            String username;
                            if (StringUtils.isEmpty(selectedYid)) {
                                username = currentYid;
                            } else {
                                username = AccountManager2.getInstance(SSOActivity.this).getAccount(selectedYid).getUsername();
                            }

                            startSignIn(username);
                        }
                    });
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                }
            });
        }

        // Runs for every error code, before any posted runnable: the list is re-bound, re-measured
        // and enabled again.
        accountListView.setAdapter(accountAdapter);
        setListViewHeight(accountListView);
        setViewsEnabled();
    }

}
