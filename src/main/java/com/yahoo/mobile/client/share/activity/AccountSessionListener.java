package com.yahoo.mobile.client.share.activity;

import com.yahoo.mobile.client.share.account.AccountAction;
import com.yahoo.mobile.client.share.account.AccountCallback;

/** An account request's end: the loading dialog goes, the handler hears the result; a failure shows the network error. */
class AccountSessionListener implements AccountCallback {
    private final ManageAccountsActivity activity;
    private final AccountAction handler;

    AccountSessionListener(ManageAccountsActivity activity, AccountAction handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void onSuccess(String accessCrumb) {
        activity.dismissProgressDialog();
        if (handler != null) {
            handler.onSuccess();
        }
    }

    @Override
    public void onFailure() {
        activity.dismissProgressDialog();
        activity.onAccountError(0, false);
        if (handler != null) {
            handler.onFailure();
        }
    }
}
