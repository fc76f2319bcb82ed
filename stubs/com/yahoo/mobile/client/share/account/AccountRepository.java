package com.yahoo.mobile.client.share.account;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the sign-in SDK's account repository (a sign-in service is not rebuilt): the
 * enabled accounts stored on this device. Signing an account in fails with error 100, as no
 * sign-in service answers, and switching accounts changes nothing. Action 0 signs an account out
 * of this device: it is removed from the stored accounts and the account change listeners are
 * told; any other action needs the service, so it is cancelled.
 */
public class AccountRepository {
    private final AccountManager2 accountManager;

    public AccountRepository(AccountManager accountManager) {
        this.accountManager = (AccountManager2) accountManager;
    }

    public interface SelectListener {
        void onAccountError(int errorCode, String errorMessage);
    }

    public List<Account> getAccounts() {
        List<Account> enabled = new ArrayList<>();
        for (Account account : accountManager.getAccounts(true)) {
            if (account.isEnabled()) {
                enabled.add(account);
            }
        }
        return enabled;
    }

    public void signIn(Activity activity, Account account, SelectListener listener) {
        listener.onAccountError(100, "Sign-in is not available");
    }

    public void switchAccount(Activity activity, String username) {
    }

    public void runAction(Activity activity, String accountName, AccountActions.AccountActionListener listener, int action) {
        if (action != 0) {
            listener.onCancel();
            return;
        }
        for (Account account : accountManager.getAccounts(true)) {
            if (account.getDisplayName().equals(accountName)) {
                accountManager.removeAccount(account.getYid());
            }
        }
        for (AccountChangeListener changeListener : accountManager.accountChangeListeners) {
            changeListener.onAccountChanged(0);
        }
        if (listener != null) {
            listener.onComplete();
        }
    }

    /** Runs an account action by the account's name (0 removes it), as runAction does. */
    public void removeAccount(Activity activity, String accountName, AccountActions.AccountActionListener listener, int action) {
        runAction(activity, accountName, listener, action);
    }

    /** What a refresh or a switch of accounts calls when it ends. */
    public interface Callback {
        void onFinished();

        void onFailed(int errorCode, String errorMessage);
    }

    /** Renews an account's sign-in: no sign-in service answers, so it fails with error 100. */
    public void refreshAccount(Activity activity, Account account, Callback callback) {
        callback.onFailed(100, "Sign-in is not available");
    }

    /** Makes the next stored account the current one: switching changes nothing here, so it ends at once. */
    public void selectNextAccount(Activity activity, Callback callback) {
        callback.onFinished();
    }

    /** Starts the sign-in of an account: no sign-in service answers, so nothing opens. */
    public void startSignIn(Activity activity, String username, boolean reauthorize) {
    }

    /** An account action (such as app authorization) needs the sign-in service, so none runs. */
    public void performAction(Activity activity, Account account, AccountAction action) {
    }

    /** The results of the sign-in flows that this repository starts: none starts. */
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, int[] grantResults) {
    }

    /** Back from a screen ends no sign-in flow, as none runs. */
    public void handleBackPressed() {
    }
}
