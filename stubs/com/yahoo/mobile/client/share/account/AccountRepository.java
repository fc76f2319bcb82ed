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
        listener.onComplete();
    }
}
