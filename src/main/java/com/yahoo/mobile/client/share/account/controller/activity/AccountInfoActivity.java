/*
 * Shows the details screen for the account named by the "account_name" extra: a header with
 * display name and username, an avatar fragment, and a list of groups, items, extra items and,
 * optionally, linked mailboxes. onStart checks the session token and refreshes the account if it
 * is not logged in. loadAccountItems then fetches the info on a background task, fills the
 * adapter, and starts the mailbox load the first time. Clicks on ENHANCED items may pass through
 * an app protection challenge, whose result returns in onActivityResult before a member center
 * page opens. One progress dialog is shown and hidden around each network step, and account change
 * listeners drive header refreshes and the sign-out flow.
 */
package com.yahoo.mobile.client.share.account.controller.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.yahoo.mobile.client.android.libs.account.R;
import com.yahoo.mobile.client.share.account.Account;
import com.yahoo.mobile.client.share.account.AccountAction;
import com.yahoo.mobile.client.share.account.AccountChangeListener;
import com.yahoo.mobile.client.share.account.AccountInfoLoader;
import com.yahoo.mobile.client.share.account.AccountManager2;
import com.yahoo.mobile.client.share.account.AccountRepository;
import com.yahoo.mobile.client.share.account.AccountSession;
import com.yahoo.mobile.client.share.account.AccountSession$1;
import com.yahoo.mobile.client.share.account.AccountSession$2;
import com.yahoo.mobile.client.share.account.AppProtectionManager;
import com.yahoo.mobile.client.share.account.MailboxCallback;
import com.yahoo.mobile.client.share.account.MailboxUnlinker;
import com.yahoo.mobile.client.share.account.controller.AnalyticsTracker;
import com.yahoo.mobile.client.share.account.controller.DialogHelper;
import com.yahoo.mobile.client.share.account.controller.ErrorMessages;
import com.yahoo.mobile.client.share.account.controller.activity.ui.ListDividerDecoration;
import com.yahoo.mobile.client.share.account.c.AccountGroup;
import com.yahoo.mobile.client.share.account.c.AccountInfoResult;
import com.yahoo.mobile.client.share.account.c.AccountItem;
import com.yahoo.mobile.client.share.account.c.LinkedMailbox;
import com.yahoo.mobile.client.share.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AccountInfoActivity extends AccountBaseActivity
        implements AccountInfoAdapter.OnItemClickListener, PushSubscriber.AccountInfoListener, AccountRepository.Callback {

    /**
     * Holds the flattened list of groups and items plus the extra items and linked mailboxes; it
     * is rebuilt on every successful info load.
     */
    protected AccountInfoAdapter accountInfoAdapter;
    private RecyclerView itemsList;

    /**
     * Looked up in onCreate and again in each onStart, so later code uses the object the manager
     * holds at the last start.
     */
    Account account;
    AccountManager2 accountManager;

    private TextView nameView;
    private TextView emailView;
    private PushSubscriber avatarFragment;

    /**
     * Page waiting for the challenge result under request code 100; it is kept in the saved
     * instance state so it survives recreation.
     */
    private String itemUri;

    private ProgressDialog progressDialog;

    protected AccountRepository linkedAccountsManager;
    AccountChangeListener removeAccountListener;

    private AccountChangeListener accountUpdateListener;

    private boolean showLinkedMailboxes;
    boolean mailboxesLoaded;

    private Toolbar toolbar;

    /**
     * Builds the launch intent; onCreate and onStart both read the account name back from the
     * "account_name" extra to look up the account.
     */
    public static Intent createIntent(Activity context, String accountName) {
        final Intent intent = new Intent(context, AccountInfoActivity.class);
        intent.putExtra("account_name", accountName);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yahoo_account_account_info_activity);

        // When this resource flag is set, linked mailboxes load after the account items arrive;
        // mailboxesLoaded starts false so the first successful item load triggers that fetch.
        showLinkedMailboxes = getResources().getBoolean(R.bool.ACCOUNT_SHOW_LINKED_MAILBOXES);
        mailboxesLoaded = false;

        toolbar = (Toolbar) findViewById(R.id.account_toolbar);
        setSupportActionBar(toolbar);
        getDelegate().getSupportActionBar().show();
        getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getDelegate().getSupportActionBar();
        // The navigation arrow just closes this screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        accountManager = (AccountManager2) AccountManager2.getInstance(this);
        String accountName = getIntent().getStringExtra("account_name");
        account = accountManager.getAccount(accountName);

        // Configure avatar fragment
        avatarFragment = PushSubscriber.newInstance(account);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.account_info_avatar_fragment_container, avatarFragment);
        transaction.commit();

        nameView = (TextView) findViewById(R.id.account_info_name);
        emailView = (TextView) findViewById(R.id.account_info_email);

        itemsList = (RecyclerView) findViewById(R.id.account_info_items_list);
        itemsList.setLayoutManager(new LinearLayoutManager(this));
        itemsList.addItemDecoration(new ListDividerDecoration(
                getResources().getDrawable(R.drawable.yahoo_account_recycler_divider)));

        // The app protection state is read once here and handed to the adapter.
        accountInfoAdapter = new AccountInfoAdapter(this,
                accountManager.getAppProtectionManager().isEnabled());
        itemsList.setAdapter(accountInfoAdapter);

        linkedAccountsManager = new AccountRepository(accountManager);

        // Refreshes the header after a successful account change (return code 0). It unregisters
        // itself on the first success, so it fires at most once per registration in onStart. The
        // header update is posted to the UI thread because views may only be touched there, and it
        // is skipped once the activity is finishing.
        accountUpdateListener = new AccountChangeListener() {
            @Override
            public void onAccountChanged(int returnCode) {
                if (returnCode != 0) return;
                accountManager.removeAccountChangeListener(this);
                if (!isFinishing()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateHeader();
                        }
                    });
                }
            }
        };
    }

    /**
     * Always shows the display name; the username appears on a second line only when it differs
     * from that name. For example, display name "Sam" with username "sam123" shows both lines,
     * while equal values hide the email view. Both views get accessibility descriptions made of a
     * label string, a space and the value.
     */
    protected final void updateHeader() {
        final String headerItemUri = AnalyticsTracker.getDisplayName(account);
        final String emailAddress = account.getUsername();
        if (!StringUtils.areEqual(headerItemUri, emailAddress)) {
            emailView.setText(emailAddress);
            emailView.setContentDescription(getString(R.string.account_accessibility_user_id) + " " + emailAddress);
            emailView.setVisibility(View.VISIBLE);
        } else {
            emailView.setVisibility(View.GONE);
        }
        nameView.setText(headerItemUri);
        nameView.setContentDescription(getString(R.string.account_accessibility_user_name) + " " + headerItemUri);
    }

    @Override
    public void onStart() {
        super.onStart();
        account = accountManager.getAccount(getIntent().getStringExtra("account_name"));

        // Without a "v2_t" token the screen closes at once and nothing else in onStart runs,
        // including the listener registration and the item load.
        String token = ((AccountSession) account).getToken("v2_t");
        if (StringUtils.isEmpty(token)) {
            finish();
            return;
        }

        updateHeader();

        // Added here and removed in onStop, so header updates only arrive while the activity is
        // started.
        accountManager.addAccountChangeListener(accountUpdateListener);

        com.yahoo.mobile.client.share.account.analytics.AnalyticsParams analyticsParams = new com.yahoo.mobile.client.share.account.analytics.AnalyticsParams();
        AnalyticsTracker.trackEvent("asdk_account_info_screen", analyticsParams);

        // With no network, the progress dialog stays hidden, an error dialog appears and no items
        // load. When online, an account that is not logged in is refreshed first and loads its
        // items only after the refresh succeeds; failures of either step go to handleError.
        final boolean hasNetwork = AnalyticsTracker.isNetworkAvailable(this);
        if (hasNetwork) {
            showProgress();

            if (!account.isLoggedIn()) {
                linkedAccountsManager.refreshAccount(this, account, new AccountRepository.Callback() {
                    @Override
                    public void onFinished() {
                        loadAccountItems();
                    }

                    @Override
                    public void onFailed(final int i, final String str) {
                        handleError(i, str);
                    }
                });
            } else {
                loadAccountItems();
            }
        } else {
            DialogFactory.showErrorDialog(this, getString(R.string.account_no_internet_connection));
        }
    }

    /**
     * Fetches the account info and rebuilds the adapter list from it. An empty group list counts
     * as a failure: the message ErrorMessages gives for 2999 is shown, unless the activity is
     * finishing, and the current list stays unchanged.
     */
    protected final void loadAccountItems() {
        fetchAccountInfo(new AccountInfoLoader.Callback() {
            @Override
            public void onLoaded(AccountInfoResult result) {
                hideProgress();
                if (result.groups.isEmpty()) {
                    if (!isFinishing()) {
                        String errorMessage = ErrorMessages.getErrorMessage(AccountInfoActivity.this, 2999);
                        DialogFactory.showErrorDialog(AccountInfoActivity.this, errorMessage);
                    }
                    return;
                }
                // The avatar fragment is refreshed on every successful load so it matches the
                // freshly loaded account state.
                avatarFragment.refreshState();
                avatarFragment.refreshAvatar();
                avatarFragment.refreshViews();
                // Flatten each group followed by its items into the adapter's list
                accountInfoAdapter.items = new ArrayList<>();
                // For example, group A with items a1 and a2 and group B with item b1 become the
                // list A, a1, a2, B, b1.
                for (AccountGroup group : result.groups) {
                    accountInfoAdapter.items.add(group);
                    for (AccountItem item : group.items) {
                        accountInfoAdapter.items.add(item);
                    }
                }
                accountInfoAdapter.setExtraItems(result.extraItems);
                accountInfoAdapter.notifyDataSetChanged();
                // Because mailboxesLoaded becomes true only on a successful fetch, a failed
                // mailbox fetch is tried again on the next successful item load.
                if (showLinkedMailboxes && !mailboxesLoaded) loadLinkedMailboxes();
            }

            @Override
            public void onError(int i, String str) {
                handleError(i, str);
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hiding progress and removing both listeners keeps callbacks from updating this activity
        // while it is stopped.
        hideProgress();

        accountManager.removeAccountChangeListener(accountUpdateListener);
        accountManager.removeAccountChangeListener(removeAccountListener);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        linkedAccountsManager.handleBackPressed();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // If the activity is recreated while the challenge is open, the restored value lets
        // onActivityResult still open the pending page.
        outState.putString("accountInfoItemUri", itemUri);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        itemUri = savedInstanceState.getString("accountInfoItemUri");
    }

    /**
     * Shared failure path for the refresh and the info load. Progress is always hidden; code 200
     * restarts sign-in for this account's username, and any other code shows str in an error
     * dialog unless the activity is finishing.
     */
    protected final void handleError(int i, String str) {
        hideProgress();
        if (i == 200) {
            linkedAccountsManager.startSignIn(this, account.getUsername(), true);
        } else if (!isFinishing()) {
            DialogFactory.showErrorDialog(this, str);
        }
    }

    /**
     * Runs the loader on AsyncTask.THREAD_POOL_EXECUTOR so it need not wait behind other
     * AsyncTasks on the default serial executor. The yid selects the account, and the callback
     * receives the result or error.
     */
    private void fetchAccountInfo(AccountInfoLoader.Callback callback) {
        AccountInfoLoader.Task task = new AccountInfoLoader.Task(getApplicationContext());
        task.yid = account.getYid();
        task.callback = callback;
        task.build().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{null});
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes 923, 924 and 925 belong to the repository's flows and are forwarded to it
        // unchanged.
        if (requestCode == 924 || requestCode == 923 || requestCode == 925) {
            linkedAccountsManager.onActivityResult(requestCode, resultCode, data);
            return;
        } else if (requestCode == 100) {
            // Returning from the challenge started in onItemClick
            if (resultCode == RESULT_OK) {
                // Only a successful challenge opens the saved page, with client auth "1"; a
                // cancelled challenge opens nothing.
                openWebPage(itemUri, "1");
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onAccountActionClick(AccountAction accountAction) {
        // Adapter actions are handed to the repository together with this account.
        linkedAccountsManager.performAction(this, account, accountAction);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results go straight to the repository without calling super.
        linkedAccountsManager.onRequestPermissionsResult(requestCode, grantResults);
    }

    @Override
    public final void onItemClick(String type, String uri) {
        // Enhanced items may need a challenge before the page is opened
        AppProtectionManager appProtectionManager = accountManager.getAppProtectionManager();
        // For ENHANCED items, supported and enabled protection starts the challenge, unsupported
        // protection gives client auth "2", and supported but disabled protection gives "0"; other
        // types pass null. For example, an ENHANCED item with isSupported true and isEnabled false
        // opens its page with "0".
        boolean android2StepEnabled = appProtectionManager.isSupported();
        boolean hasChallengePin = appProtectionManager.isEnabled();
        if (type.equals("ENHANCED")
                && android2StepEnabled && hasChallengePin) {
            Intent i = appProtectionManager.getChallengeIntent();
            startActivityForResult(i, 100);
            // Saved so the page can be opened when the challenge returns under request code 100.
            itemUri = uri;
            return;
        }

        String clientAuth = null;
        if (type.equals("ENHANCED")) {
            if (!android2StepEnabled) {
                clientAuth = "2";
            } else {
                if (!hasChallengePin) {
                    clientAuth = "0";
                }
            }
        }
        openWebPage(uri, clientAuth);
    }

    @Override
    public final void showUnlinkDialog(final LinkedMailbox mailbox) {

        final Dialog dialog = new Dialog(this);
        DialogHelper.setUpDialog(
                dialog,
                getString(R.string.account_linked_accounts_unlink_mailbox_confirmation_dialog_title),
                getString(R.string.account_linked_accounts_unlink_mailbox_confirmation_dialog_message, mailbox.email,
                        account.getUsername()),
                getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }, getString(R.string.account_linked_accounts_unlink), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        showProgress();

                        MailboxCallback callback = new MailboxCallback() {
                            @Override
                            public void onSuccess(List<LinkedMailbox> linkedMailboxes) {
                                showMailboxes(linkedMailboxes);
                                hideProgress();
                            }

                            @Override
                            public void onError(int errorType) {
                                hideProgress();
                                showErrorToast(errorType, true);
                            }
                        };
                        AccountSession session = (AccountSession) account;
                        if (!session.isLoggedIn()) {
                            callback.onError(3);
                            return;
                        }
                        AccountSession$1 unlinkListener = new AccountSession$1(session, mailbox, callback);
                        // The unlink only starts when the session's cached mailbox list holds this
                        // mailbox.
                        if (session.linkedMailboxes.contains(mailbox)) {
                            MailboxUnlinker.unlinkMailbox(session.context, session, mailbox, unlinkListener);
                        }
                    }
                });
        dialog.show();
    }

    /**
     * Reuses one non-cancelable ProgressDialog per activity, created on first use, so the user
     * cannot dismiss it during a load. Any exception from show, for example when the window can no
     * longer host the dialog, is swallowed.
     */
    protected final void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this, R.style.Theme_Account_Dialog);
        }
        progressDialog.setTitle("");
        progressDialog.setMessage(getString(R.string.yahoo_account_loading));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        try {
            progressDialog.show();
        } catch (Exception ise) {
            // We don't care if we can't show a dialog
        }
    }

    /**
     * Dismisses only when the dialog exists, is showing and the activity is not finishing; an
     * IllegalArgumentException from dismiss is ignored.
     */
    final void hideProgress() {
        try {
            if (!isFinishing() && progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        } catch (IllegalArgumentException iae) { /* Do nothing */ }
    }

    /**
     * URIs containing "account/module/authorize" go to account.authorize instead. Any other URI,
     * including null, opens MemberCenterWebActivity with the yid, the path and the client auth as
     * extras.
     */
    private void openWebPage(String uri, String clientAuth) {

        if (uri != null && uri.contains("account/module/authorize")) {
            account.authorize(this);
        } else {
            Intent intent = new Intent(this, MemberCenterWebActivity.class);
            intent.putExtra("yid", account.getYid());
            intent.putExtra("requestPath", uri);
            intent.putExtra("clientAuth", clientAuth);
            startActivity(intent);
        }

    }

    /**
     * Shows the session's cached mailboxes at once, then fetches a fresh list. Success marks
     * mailboxes as loaded and replaces the shown list, while errors use the non-unlinking toast
     * messages. A session that is not logged in reports error type 3 without fetching.
     */
    final void loadLinkedMailboxes() {

        showMailboxes(((AccountSession) account).linkedMailboxes);

        MailboxCallback callback = new MailboxCallback() {
            @Override
            public void onSuccess(List<LinkedMailbox> linkedMailboxes) {
                mailboxesLoaded = true;
                showMailboxes(linkedMailboxes);
            }

            @Override
            public void onError(int errorType) {
                showErrorToast(errorType, false);
            }
        };
        AccountSession session = (AccountSession) account;
        if (!session.isLoggedIn()) {
            callback.onError(3);
            return;
        }
        AccountSession$2 fetchListener = new AccountSession$2(session, callback);
        MailboxUnlinker.fetchMailboxes(session.context, session, fetchListener);
    }

    final void showMailboxes(List<LinkedMailbox> mailboxes) {
        accountInfoAdapter.setLinkedMailboxes(mailboxes);
    }

    /**
     * When unlinking, error types 0 and 1 each have their own message. Otherwise type 0 has a
     * network message, and types 1 and 2 share a generic one. Any other value, such as the 3
     * reported for a logged-out session, shows no toast.
     */
    final void showErrorToast(int errorType, boolean isUnlinking) {
        if (isUnlinking) {
            if (errorType == 0) {
                DialogFactory.showToast(
                        (Context) this,
                        getString(R.string.account_unlink_account_network_unavailable_toast_message));
            } else if (errorType == 1) {
                DialogFactory.showToast((Context) this, getString(R.string.account_linked_accounts_unlink_error_toast_message));
            }
        } else {
            if (errorType == 0) {
                DialogFactory.showToast(
                        (Context) this,
                        getString(R.string.account_linked_accounts_network_unavailable_toast_message));
            } else if (errorType == 1
                    || errorType == 2) {
                DialogFactory.showToast(
                        (Context) this,
                        getString(R.string.account_linked_accounts_generic_error_toast_message));
            }
        }
    }

    /**
     * Called after the shown account is removed and no account is current. It shows progress and
     * asks the repository to select another account, with this activity as the callback, so
     * onFinished or onFailed then closes the screen.
     */
    protected final void continueAfterRemoval() {
        showProgress();
        linkedAccountsManager.selectNextAccount(AccountInfoActivity.this, AccountInfoActivity.this);
    }

    @Override
    public final void onFinished() {
        hideProgress();
        finish();
    }

    @Override
    public final void onFailed(int i, String str) {
        hideProgress();
        finish();
    }

    @Override
    public final void showRemoveAccountDialog() {

        final Dialog dialog = new Dialog(this);
        DialogHelper.setUpDialog(
                dialog,
                getString(R.string.account_remove_dialog_title),
                Html.fromHtml(getString(R.string.account_remove_dialog, account.getUsername())),
                getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        com.yahoo.mobile.client.share.account.analytics.AnalyticsParams analyticsParams = new com.yahoo.mobile.client.share.account.analytics.AnalyticsParams();
                        analyticsParams.put("success", Boolean.FALSE);
                        AnalyticsTracker.logEvent("asdk_account_info_remove_account",
                                true, analyticsParams);
                    }
                }, getString(R.string.account_sign_out),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                        // Runs once removal succeeds (return code 0). It logs success, unregisters
                        // itself, and then, unless the activity is finishing, moves on to the next
                        // account when none is current but the repository still lists accounts;
                        // otherwise it closes the screen.
                        removeAccountListener = new AccountChangeListener() {
                            @Override
                            public void onAccountChanged(int returnCode) {
                                if (returnCode != 0) return;
                                com.yahoo.mobile.client.share.account.analytics.AnalyticsParams analyticsParams = new com.yahoo.mobile.client.share.account.analytics.AnalyticsParams();
                                analyticsParams.put("success", Boolean.TRUE);
                                AnalyticsTracker.logEvent("asdk_account_info_remove_account",
                                        true, analyticsParams);
                                accountManager.removeAccountChangeListener(this);
                                if (isFinishing()) return;
                                if (StringUtils.isEmpty(accountManager.getCurrentAccountName()) && !linkedAccountsManager.getAccounts().isEmpty()) {
                                    continueAfterRemoval();
                                } else {
                                    finish();
                                }
                            }
                        };

                        // Registered before removeAccount is called, so a change reported during
                        // that call still reaches it; onStop also removes it.
                        accountManager.addAccountChangeListener(removeAccountListener);

                        linkedAccountsManager.removeAccount(
                                AccountInfoActivity.this,
                                account.getUsername(),
                                null,
                                0);
                    }
                });
        if (!dialog.isShowing()) {
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }
}
