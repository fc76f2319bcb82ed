/*
 * Runs the manage-accounts screen: a ManageAccountsViewPager of account pages from which sign-in,
 * sign-up, switch, remove and link flows are started. Results of started activities come back
 * through onActivityResult and are told apart by request code. onCreate takes its options from
 * saved state or the launching intent, onStart fills the pager from AccountManager's cached
 * accounts or opens sign-in, and onSaveInstanceState records the shown account so the next onStart
 * can return to it. Sign-out, login and session requests report to listener objects that are given
 * this activity. The progress and loading dialogs share one field, and onStop dismisses it.
 */
package com.yahoo.mobile.client.share.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.yahoo.mobile.client.android.libs.R;
import com.yahoo.mobile.client.share.account.analytics.AnalyticsParams;
import com.yahoo.mobile.client.share.account.Account2;
import com.yahoo.mobile.client.share.account.AccountAction;
import com.yahoo.mobile.client.share.account.AccountCallback;
import com.yahoo.mobile.client.share.account.AccountLoginListener;
import com.yahoo.mobile.client.share.account.AccountManager;
import com.yahoo.mobile.client.share.account.AccountOperation;
import com.yahoo.mobile.client.share.account.AccountSession;
import com.yahoo.mobile.client.share.account.LoginController;
import com.yahoo.mobile.client.share.account.LoginParams;
import com.yahoo.mobile.client.share.account.controller.activity.SignUpActivity;
import com.yahoo.mobile.client.share.account.model.AccountRequest;
import com.yahoo.mobile.client.share.account.linking.AccountLinker;
import com.yahoo.mobile.client.share.accountmanager.AccountAnalytics;
import com.yahoo.mobile.client.share.accountmanager.AccountDialogs;
import com.yahoo.mobile.client.share.accountmanager.intent.AccountIntentBuilder;
import com.yahoo.mobile.client.share.activity.ui.ActivityDialogs;
import com.yahoo.mobile.client.share.activity.ui.ManageAccountsViewPager;
import com.yahoo.mobile.client.share.util.EmptyChecks;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The four interfaces supply the overridden callbacks below, such as selectAccount,
 * onRemoveAccount, performAccountAction and onAccountError.
 */
public class ManageAccountsActivity extends FragmentActivity implements
        AccountSelectionListener,
        AccountEditListener,
        AccountActionListener,
        DetailsActionable {

    /**
     * Request codes 921 to 925 tell onActivityResult which flow returned: login and edit-info
     * results go to onLoginResult, and the three linking codes (923 to 925) are forwarded to
     * accountLinker.
     */
    private final static int REQUEST_CODE_LOGIN = 921;
    private final static int REQUEST_CODE_BASIC_AUTH_EDIT_INFO = 922;
    private final static int REQUEST_CODE_LINK = 923;
    private final static int REQUEST_CODE_UPGRADE = 924;
    private final static int REQUEST_CODE_UPGRADE_PHONE_VERIFICATION = 925;

    /**
     * Bundle key for the shown page's yid, written in onSaveInstanceState and read back in
     * onCreate.
     */
    private final static String EXTRA_CURRENT_ACCOUNT_YID = "currentAccount";

    AccountManager accountManager;
    LoginController loginController;
    protected AccountLinker accountLinker;

    /**
     * Set by attachAccountCallback and cleared in onDestroy.
     */
    protected AccountCallback accountCallback;

    // pending yid of user to log in
    String pendingYid;

    // view components
    ManageAccountsViewPager viewPager;
    /**
     * Shared by showProgressDialog and showLoadingDialog, and each call replaces the reference, so
     * dismissProgressDialog only reaches the dialog made most recently.
     */
    private Dialog dialog;

    /**
     * Created once in the constructor, so every startLogin call passes the same instance through
     * getLoginListener.
     */
    private AccountLoginListener loginListener;

    /**
     * These two flags limit the non-toast path of onAccountError to one network message and one
     * generic message each; onCreate resets both.
     */
    private boolean networkErrorShown;
    private boolean genericErrorShown;

    /**
     * Read in onCreate from the saved bundle or the intent, and saved back in onSaveInstanceState.
     */
    private boolean dismissWhenNoAccounts;
    boolean dismissWhenAccountRemoved;

    /**
     * True from onCreate until the first onStop, and read only by onStart.
     */
    private boolean loadAccountsOnStart;

    // indicates if activity has received onStart() yet
    private boolean started;

    // whether to hide the Add Accounts card along with the Remove Account text box
    private boolean hideAddAccountsCard;

    /**
     * Yid of the page for onStart to reopen. It holds an empty string when no account was shown at
     * save time, and because that is not null, onStart passes it to setCurrentItem rather than
     * calling showFirstAccount.
     */
    private String currentAccountYid;

    /**
     * Backs isDestroyed on platform levels below JELLY_BEAN_MR1.
     */
    private boolean destroyed;

    public ManageAccountsActivity() {
        loginListener = new DefaultLoginListener(this);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A saved bundle takes precedence over the intent. After recreation the three flags and
        // currentAccountYid come from the bundle; on a fresh launch only the flags are read from
        // the intent, and no page is preselected.
        if (savedInstanceState != null) {
            dismissWhenNoAccounts = savedInstanceState.getBoolean("dismissActivityWhenNoAccounts", false);
            dismissWhenAccountRemoved = savedInstanceState.getBoolean("dismissWhenActiveAccountRemoved", false);
            currentAccountYid = savedInstanceState.getString(EXTRA_CURRENT_ACCOUNT_YID);
            hideAddAccountsCard = savedInstanceState.getBoolean("hideAddAccountsCard", false);
        } else {
            dismissWhenNoAccounts = getIntent().getBooleanExtra(
                    "dismissActivityWhenNoAccounts", false);
            dismissWhenAccountRemoved = getIntent().getBooleanExtra(
                    "dismissWhenActiveAccountRemoved", false);
            hideAddAccountsCard = getIntent().getBooleanExtra("hideAddAccountsCard", false);
        }
        setContentView(R.layout.manage_accounts_activity);

        // The linker is created here, given a listener in attachAccountCallback and cancelled in
        // onDestroy.
        accountLinker = new AccountLinker(this);

        viewPager = (ManageAccountsViewPager)findViewById(R.id.account_pager);
        accountManager = AccountManager.getInstance(this);

        networkErrorShown = false;
        genericErrorShown = false;

        // indicate that accounts should be loaded in onStart()
        loadAccountsOnStart = true;
    }


    /**
     * Shows the saved or the first account. If no accounts are found, prompts the user to sign in.
     */
    @Override
    protected void onStart() {
        super.onStart();
        started = true;
        AnalyticsParams params = new AnalyticsParams();
        // The screen view is reported with the current account count as a_nitems.
        params.put("a_nitems", accountManager.getAccountCount());
        AccountAnalytics.track("asdk_manage_accounts_screen", params, 3);
        final Set<Account2> accounts = accountManager.getAccounts();
        // prompt user to login if accounts are not cached

        // configure view based on cached accounts
        if (EmptyChecks.isEmpty(accounts)) {
            // Example: on the first start with no cached accounts, sign-in opens. On a later start
            // with still no accounts, finishIfNoAccounts either closes the screen or reopens
            // sign-in.
            if (loadAccountsOnStart) {
                launchSignIn(null);
            } else {
                finishIfNoAccounts();
            }
        } else {
            // Set accounts in view pager first
            viewPager.setAccounts(accounts);

            // restore old page in case needed.
            if (currentAccountYid != null) {
                viewPager.setCurrentItem(currentAccountYid);
            } else {
                viewPager.showFirstAccount();
            }
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // After this, an empty account list in onStart no longer opens sign-in directly and goes
        // through finishIfNoAccounts instead.
        loadAccountsOnStart = false;
        // Keeps a progress dialog from staying up past onStop; the call does nothing while the
        // activity is finishing.
        dismissProgressDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the linker's pending work and drops the callback reference.
        accountLinker.cancel();
        accountCallback = null;
        destroyed = true;
    }

    @Override
    public boolean isDestroyed() {
        // Activity.isDestroyed exists only from JELLY_BEAN_MR1; older platforms use the flag set
        // in onDestroy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return super.isDestroyed();
        } else {
            return destroyed;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("dismissActivityWhenNoAccounts", dismissWhenNoAccounts);
        outState.putBoolean("dismissWhenActiveAccountRemoved", dismissWhenAccountRemoved);
        outState.putBoolean("hideAddAccountsCard", hideAddAccountsCard);

        // The shown account's id, or an empty string when the pager shows none, is kept both in
        // the field and in the bundle.
        Account2 account = viewPager.getCurrentAccount();
        currentAccountYid = (account == null) ? "" : account.getId();
        outState.putString(EXTRA_CURRENT_ACCOUNT_YID, currentAccountYid);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void selectAccount(String yid) {
        // The started flag is also written by setPageScrollable, so requests are ignored before
        // onStart and also while page scrolling is disabled.
        if (started) {
            viewPager.setCurrentItem(yid);
        }
    }

    @Override
    public void attachAccountCallback(@NonNull AccountCallback callback) {
        accountCallback = callback;
        // Each attach gives the linker a new SetCallbackListener built with this activity.
        accountLinker.setCallback(new SetCallbackListener(this));
    }


    /**
     * Hands the bitmap to the session as the account avatar.
     *
     * @param session AccountSession for which the image is being set.
     * @param action0Bitmap The avatar Bitmap.
     */
    protected void setAccountAvatar(AccountSession session, final Bitmap action0Bitmap) {
        session.loadAvatar(action0Bitmap, new AvatarLoadListener(this, action0Bitmap));
    }

    @Override
    public boolean isCurrentAccount(String yid) {
        // Returns false, rather than throwing, when no page is shown or the shown account has no
        // yid.
        return (viewPager.getCurrentAccount() != null)
                && (viewPager.getCurrentAccount().getYid() != null)
                && viewPager.getCurrentAccount().getYid().equals(yid);
    }

    @Override
    public boolean isEditProfileEnabled() {
        return getResources().getBoolean(R.bool.ACCOUNT_ENABLE_EDIT_PROFILE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful login takes the yid from the result intent and is handled as a login
        // result. A cancel closes the whole screen with RESULT_CANCELED only when there are still
        // no accounts, so backing out of adding another account returns to the pager.
        if (requestCode == REQUEST_CODE_LOGIN) {
            if (resultCode == RESULT_OK) {
                onLoginResult(data.getStringExtra("account_yid"), 0);
            } else if (resultCode == RESULT_CANCELED) {
                if (EmptyChecks.isEmpty(accountManager.getAccounts())) {
                    // User decided not to login.
                    setResult(RESULT_CANCELED);
                    finish();
                }
            }
        } else if (requestCode == REQUEST_CODE_BASIC_AUTH_EDIT_INFO) {
            if (resultCode == RESULT_OK) {
                onLoginResult(data.getStringExtra("account_yid"), 0);
            }
        } else if (requestCode == REQUEST_CODE_UPGRADE || requestCode == REQUEST_CODE_LINK
                || requestCode == REQUEST_CODE_UPGRADE_PHONE_VERIFICATION) {
            // Upgrade, link and phone-verification results all reach the linker with their
            // original request code.
            accountLinker.handleActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * Starts the sign-in screen, prefilled with the given yid if there is one.
     */
    final void launchSignIn(String yid) {
        final AccountIntentBuilder builder = new AccountIntentBuilder(this);
        // A null or empty yid opens sign-in without a prefilled account; this is the add-account
        // case.
        if (!EmptyChecks.isNullOrEmpty(yid)) {
            builder.setYid(yid);
        }
        startActivityForResult(builder.build(), REQUEST_CODE_LOGIN);
    }

    @Override
    public void onAccountTapped(final String yid) {
        AccountAnalytics.trackUserEvent("asdk_account_key_tapped", true, new AnalyticsParams(), 3);

        // The yid must name an account known to accountManager, because the result is opened
        // directly.
        final Account2 acc = accountManager.getAccount(yid);
        acc.open(this);
    }

    /**
     * Shows a loading dialog and executes the request on the session with the given handler.
     *
     * @param session AccountSession to operate
     * @param request Operation request to execute
     * @param handler Handler for the result
     */
    @Override
    public void performAccountAction(@NonNull final AccountSession session,
            @NonNull final AccountRequest request,
            @Nullable AccountAction handler) {
        // The loading dialog is prepared before the request runs. AccountSessionListener receives
        // this activity and the handler, which may be null.
        showLoadingDialog();

        session.execute(request, new AccountSessionListener(this, handler));
    }


    // handles case of user clicking on Switch User button
    @Override
    public void onSwitchActiveUser(final String yid) {
        final Account2 account = accountManager.getAccount(yid);
        AccountAnalytics.trackUserEvent("asdk_switch_active_user", true, new AnalyticsParams(), 3);

        // There are three cases. An active account is set active again and handled as a successful
        // login, which finishes with RESULT_OK. An account with a non-empty cookie (the needsLogin
        // flag) is logged in through startLogin. Any other account opens sign-in prefilled with
        // its yid.
        final boolean isActiveAlready = account.isActive();
        final boolean needsLogin = !EmptyChecks.isNullOrEmpty(account.getCookie());

        if (isActiveAlready) {
            // set the tapped account to the active account
            accountManager.setActiveAccount(yid);

            // simulate a successful login
            onLoginResult(yid, 0);
        } else if (needsLogin) {
            // sign out of active user--
            final String activeYid = accountManager.getActiveAccountYid();
            // Example: with B active and holding a session, tapping A first signs out of B with
            // the log flag set, and SwitchAccountListener receives both B and A. With no active
            // yid or no session, A's login starts at once.
            if (activeYid != null && accountManager.hasActiveSession()) {
                // Sign out of the old account first before signing in to new one.
                final AccountOperation operation = createAccountOperation(true);
                operation.setListener(new SwitchAccountListener(this, activeYid, yid));
                operation.start(activeYid, false);
            } else {
                startLogin(yid);
            }

        } else {
            // prompt user to login
            launchSignIn(yid);
        }
    }


    @Override
    public void onRemoveAccount(final String yid) {
        AccountAnalytics.trackUserEvent("remove_account", true, new AnalyticsParams(), 3);

        // Sign out of the account; the listener handles the removal afterwards.
        final AccountOperation operation = createAccountOperation(false);
        // Unlike the switch path, this sign-out passes false for the log flag, and the listener
        // keeps the yid for the removal step.
        operation.setListener(new RemoveAccountListener(this, yid));
        operation.start(yid, false);
    }

    /**
     * Creates the operation used to sign out of an account.
     *
     * @param log flag passed on to the operation
     * @return an operation object for signing out of an account
     */
    protected AccountOperation createAccountOperation(boolean log) {
        // Both the switch and remove paths get their operation here, and a subclass can override
        // it.
        return new AccountOperation(this, accountManager, log);
    }


    // Handles case when user completes removal of account
    protected void handleAccountRemoved(String yid) {
        // When the manager reports exactly one account, the pager removes the account and
        // finishIfNoAccounts runs; for any other count, only that account's page is removed.
        if (accountManager.getAccountCount() == 1) {
            viewPager.removeAccount(yid);
            finishIfNoAccounts();
        } else {
            viewPager.removeAccountPage(yid);
        }
    }

    private void finishIfNoAccounts() {
        // RESULT_FIRST_USER marks this way of closing apart from the RESULT_OK and RESULT_CANCELED
        // results used elsewhere.
        if (dismissWhenNoAccounts) {
            setResult(RESULT_FIRST_USER);
            finish();
        } else {
            launchSignIn(null);
        }
    }

    final void startLogin(final String yid) {
        // A new controller is made for each attempt and cleared in onLoginResult. pendingYid
        // records the account being signed into, and the cancel listener also receives that yid.
        loginController = new LoginController(this);
        pendingYid = yid;
        showProgressDialog(new LoginProgressCancelListener(this, yid),
                getString(R.string.account_logging_into_yahoo));

        // A single-tap login given the yid and the manager's login source; the outcome goes to the
        // shared loginListener.
        final LoginParams loginParams = new LoginParams(yid, null, null, true, false,
                LoginType.SINGLETAP.toString(), accountManager.getLoginSource());
        loginController.login(loginParams, getLoginListener());
    }

    AccountLoginListener getLoginListener() {
        return loginListener;
    }

    protected void startSignUp(String upgradeData) {
        try {
            // upgradeData must be JSON. A missing url or provisionalCookies becomes an empty
            // string through optString, and a parse failure shows the raw text in an error toast.
            JSONObject data = new JSONObject(upgradeData);
            String upgradeUrl = data.optString("url");
            String provisionalCookies = data.optString("provisionalCookies");
            Intent upgradeAccountIntent = new Intent(this, SignUpActivity.class);
            upgradeAccountIntent.putExtra("request_code", 2);
            upgradeAccountIntent.putExtra("upgrade_url", upgradeUrl);
            upgradeAccountIntent.putExtra("provisional_cookies", provisionalCookies);
            // Sharing the edit-info request code means a RESULT_OK from sign-up is handled as a
            // login result in onActivityResult; createAccount does the same.
            startActivityForResult(upgradeAccountIntent, REQUEST_CODE_BASIC_AUTH_EDIT_INFO);
        } catch (JSONException e) {
            ToastHelper.showError(this, upgradeData);
        }
    }


    private void showSessionExpiredDialog(String rejectedYid, String loginYid) {

        final Dialog dlg = new Dialog(this);

        // Basic dialog attributes: text and buttons
        AccountDialogs.configure(dlg,
                getString(R.string.account_session_expired),

                getString(R.string.cancel), new SessionExpiredCancelListener(this, dlg),

                getString(R.string.account_ok), new SessionExpiredOkListener(this, dlg, loginYid));

        // The dialog can be dismissed by back or by an outside touch. The OK listener receives
        // loginYid, and both listeners hold the dialog.
        dlg.setCancelable(true);
        dlg.setCanceledOnTouchOutside(true);
        dlg.show();
    }

    protected void showProgressDialog(DialogInterface.OnCancelListener listener, String msg) {

        // The dialog is indeterminate and can be cancelled by back but not by an outside touch.
        // Cancelling runs the given listener, which startLogin supplies as a
        // LoginProgressCancelListener for its yid.
        dialog = new ProgressDialog(this, R.style.Theme_Account_Dialog);

        dialog.setTitle("");
        ((ProgressDialog)dialog).setMessage(msg);

        dialog.setCancelable(true);
        ((ProgressDialog)dialog).setIndeterminate(true);
        dialog.setOnCancelListener(listener);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    protected void dismissProgressDialog() {
        // Nothing happens while the activity is finishing, when no dialog was ever made, or when
        // the dialog is already hidden.
        if ((this.isFinishing() == false) && (dialog != null) && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    protected void showLoadingDialog() {
        if (this.isFinishing() == false) {
            // Skipped while the activity is finishing, in which case the field keeps its earlier
            // dialog.
            dialog = ActivityDialogs.createLoadingDialog(this, false, null);
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    @Override
    public void disablePageScroll() {
        setPageScrollable(false);
    }

    @Override
    public void enablePageScroll() {
        setPageScrollable(true);
    }

    protected void setPageScrollable(boolean scrollable) {
        started = scrollable;
        viewPager.setPageScrollEnabled(started);
    }


    /**
     * The progress dialog is dismissed and the controller dropped on every call, and only status 0
     * finishes with RESULT_OK. Each caller here passes 0.
     */
    private void onLoginResult(String yid, int status) {
        if (EmptyChecks.isNullOrEmpty(yid)) {
        }

        dismissProgressDialog();

        loginController = null;

        if (status == 0) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onAccountError(int error, boolean shouldToast) {
        // With shouldToast, error 0 shows the unlink network message and 1 shows the unlink error
        // message on every call; other codes show nothing.
        if (shouldToast) {
            if (error == 0) {
                showToast(R.string.account_unlink_account_network_unavailable_toast_message);
            } else if (error == 1) {
                showToast(R.string.account_linked_accounts_unlink_error_toast_message);
            }
        } else {
            // Each kind of error toast is shown only once.
            if (error == 0 && !networkErrorShown) {
                showToast(R.string.account_linked_accounts_network_unavailable_toast_message);
                networkErrorShown = true;
            } else if ((error == 1 || error == 2) && !genericErrorShown) {
                showToast(R.string.account_linked_accounts_generic_error_toast_message);
                genericErrorShown = true;
            }
        }
    }

    private void showToast(int id) {
        ToastHelper.show(getApplicationContext(), getString(id));
    }

    @Override
    public void onAddAccountRequested() {
        launchSignIn(null);
    }

    @Override
    public void createAccount() {
        startActivityForResult(new Intent(this, SignUpActivity.class), REQUEST_CODE_BASIC_AUTH_EDIT_INFO);
    }

    @Override
    public void onAccountsRefreshed() {
        accountManager.refresh(this);
    }

    /**
     * Fixed in onCreate from the intent or the saved bundle.
     */
    public boolean isAddAccountsCardHidden() {
        return hideAddAccountsCard;
    }
}
