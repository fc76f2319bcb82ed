/*
 * Implemented by the screen hosting an account's details, whose fragments call it to switch or
 * remove accounts, run account requests, pause page scrolling and report errors.
 */
package com.yahoo.mobile.client.share.activity;

import com.yahoo.mobile.client.share.account.AccountAction;
import com.yahoo.mobile.client.share.account.AccountSession;
import com.yahoo.mobile.client.share.account.model.AccountRequest;

/** The host of an account's details: the actions that the details pane offers. */
public interface DetailsActionable {
    void onSwitchActiveUser(String yid);

    void onAccountTapped(String yid);

    void onRemoveAccount(String yid);

    void performAccountAction(AccountSession session, AccountRequest request, AccountAction handler);

    void disablePageScroll();

    void enablePageScroll();

    /**
     * The linked-accounts fetch passes false for shouldToast, while a failed unlink passes true.
     */
    void onAccountError(int error, boolean shouldToast);

    void onAccountsRefreshed();
}
