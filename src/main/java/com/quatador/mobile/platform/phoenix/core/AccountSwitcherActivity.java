/*
 * Shows the user's accounts sorted by AccountSwitcherComparator. The list is refreshed on each
 * resume and whenever an "sso finished" broadcast arrives; the receiver is registered in onResume
 * and unregistered in onPause. The adapter calls back into this activity through a weak reference,
 * to start sign-in (request 9000), the account key screen, account info or account management
 * (request 4321), and to show or hide the progress dialog. A successful sign-in closes the
 * switcher, and so does an empty account list.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatador.mobile.switcher.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;

public class AccountSwitcherActivity extends PhoenixBaseActivity implements AccountSwitcherCallback {
    public IAccountManager accountManager;
    public RecyclerView recyclerView;
    public AccountSwitcherAdapter adapter;
    /**
     * This list is refilled in place by refreshAccounts, while the adapter receives a sorted copy
     * of it.
     */
    public ArrayList<Account> accounts;
    public BroadcastReceiver ssoReceiver;
    public Dialog progressDialog;
    public Toolbar toolbar;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phoenix_switcher_activity);
        toolbar = findViewById(R.id.phoenix_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setNavigationOnClickListener(new SwitcherNavigationClickListener(this));

        recyclerView = findViewById(R.id.phoenix_account_switcher_recycler);
        accountManager = AuthManager.getInstance(this);
        accounts = new ArrayList<>(accountManager.getAccounts());
        adapter = new AccountSwitcherAdapter(accounts, AccountSwitcherAdapter.AdapterType.ACCOUNT_SWITCHER);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter holds the activity only weakly, so the adapter does not keep the activity
        // reachable.
        adapter.callbackRef = new WeakReference<>(this);
        Analytics.getInstance().logEvent("phnx_account_switcher_shown", null);
    }

    /**
     * Refresh accounts onResume to make sure we are showing up-to-date account list.
     */
    @Override
    public final void onResume() {
        super.onResume();
        refreshAccounts();
        // A new receiver is made on each resume, and it refreshes only for the matching action and
        // only while the activity is not finishing.
        ssoReceiver = new BroadcastReceiver() {
            @Override
            public final void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("com.quatador.mobile.phoenix.accounts.sso.finished") && !isFinishing()) {
                    refreshAccounts();
                }
            }
        };

        // On Android 13 and above the receiver is registered as not exported, so broadcasts from
        // other apps do not reach it; older versions take no flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(ssoReceiver, new IntentFilter("com.quatador.mobile.phoenix.accounts.sso.finished"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(ssoReceiver, new IntentFilter("com.quatador.mobile.phoenix.accounts.sso.finished"));
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // This pairs with the registration in onResume, and clearing the field means the next
        // resume builds a fresh receiver.
        unregisterReceiver(ssoReceiver);
        ssoReceiver = null;
    }

    @VisibleForTesting
    public final void refreshAccounts() {
        accounts.clear();
        accounts.addAll(accountManager.getAccounts());

        AuthManager authManager = (AuthManager) AuthManager.getInstance(getApplicationContext());
        String currentAccountName = CurrentAccount.get(getApplicationContext());
        // The current account is reset when no accounts remain, or when the stored name no longer
        // maps to a listed account. For example, if current account "a" was removed elsewhere
        // while others remain, the current account becomes null but the switcher stays open. With
        // zero accounts it also finishes, yet the adapter update below still runs.
        if (accounts.size() == 0
                || currentAccountName != null && !accounts.contains(authManager.getAccount(currentAccountName))) {
            CurrentAccount.set(getApplicationContext(), null);
            if (accounts.size() == 0) {
                finish();
            }
        }

        // Sorting a copy keeps accounts in the manager's order, and sorting is skipped for an
        // empty list.
        ArrayList sortedAccounts = new ArrayList<>(accounts);
        if (accounts.size() > 0) {
            Collections.sort(sortedAccounts, new AccountSwitcherComparator(adapter, 0));
        }
        adapter.accounts = sortedAccounts;
        // View types are recomputed for the new list before the adapter is notified.
        adapter.updateExpandedViewTypes();
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void launchSignIn() {
        SignInIntentBuilder addAccountHolder = new SignInIntentBuilder();
        startActivityForResult(addAccountHolder.build(this), 9000);
    }

    @Override
    public final void launchAccountKey(Account account) {
        AccountKeyIntentBuilder accountKeyHolder = new AccountKeyIntentBuilder(account.getUsername());
        Intent intent = accountKeyHolder.intent;
        // The activity class is resolved by name at runtime, and if it is absent a
        // PhoenixIntegrationException is thrown instead of a ClassNotFoundException.
        try {
            // the account key module may be missing at runtime
            intent.setClass(this, Class.forName("com.quatador.mobile.platform.phoenix.core.AccountKeyActivity"));
            intent.putExtra("userName", accountKeyHolder.userName);
        } catch (ClassNotFoundException e) {
            throw new PhoenixIntegrationException(PhoenixIntegrationException.PhoenixIntegrationExceptionTypes.YAK_MODULE_MISSING,
                    PhoenixIntegrationException.ReadMeDocSections.YAK_MODULE_SECTION);
        }
        startActivity(intent);
    }

    @Override
    public final void openAccountInfo(Account account) {
        AccountInfoIntentBuilder accountInfoHolder = new AccountInfoIntentBuilder(account.getUsername());
        Intent intent = accountInfoHolder.intent;
        intent.setClass(this, AccountInfoActivity.class);
        // The user name is passed under a package-qualified key.
        intent.putExtra("com.quatador.mobile.platform.phoenix.core_account_user_name", accountInfoHolder.userName);
        startActivity(intent);
    }

    @Override
    public final void openManageAccounts() {
        Analytics.getInstance().getClass();
        Analytics.getInstance().logEvent("phnx_account_switcher_manage_accounts_selected", null);
        // onActivityResult here handles only request 9000, so the 4321 result is simply passed to
        // super.
        Intent intent = new ManageAccountsIntentBuilder(0).intent;
        intent.putExtra("dismiss_when_new_account_added", true);
        intent.setClass(this, ManageAccountsActivity.class);
        intent.putExtra("internal_launch_gate", true);
        startActivityForResult(intent, 4321);
    }

    @Override
    public final void showProgress() {
        // The dialog is created once and reused, and touching outside it does not cancel it.
        if (!isFinishing()) {
            if (progressDialog == null) {
                progressDialog = DialogHelper.createProgressDialog(this);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            } else {
                progressDialog.show();
            }
        }
    }

    @Override
    public final void hideProgress() {
        if (!isFinishing()
                && progressDialog != null
                && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only a successful sign-in (9000 with OK) closes the switcher; every other result is just
        // forwarded.
        if (requestCode == 9000 && resultCode == RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data);
            // close the switcher once sign-in succeeded
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void onBackPressed() {
        // The cancel event is logged before the default back handling runs.
        Analytics.getInstance().logEvent("phnx_account_switcher_cancelled", null);
        super.onBackPressed();
    }

    @Override
    public final void onAccountChanged(String userName) {
        // An account change is shown through ErrorDialogHelper with the user name.
        ErrorDialogHelper.showDialog(this, userName);
    }

    public static final class IntentBuilder {
        /**
         * Each builder starts from a fresh, empty Intent.
         */
        public final Intent intent = new Intent();
    }

}
