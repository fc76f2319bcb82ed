package com.quatador.mobile.platform.phoenix.core;

/** What the account switcher's rows ask of their screen (see {@link AccountSwitcherActivity}). */
public interface AccountSwitcherCallback {
    void launchSignIn();

    void launchAccountKey(Account account);

    void openAccountInfo(Account account);

    void openManageAccounts();

    void showProgress();

    void hideProgress();

    /** A signed-out account was picked: the screen tells the user to sign it in again. */
    void onAccountChanged(String userName);
}
