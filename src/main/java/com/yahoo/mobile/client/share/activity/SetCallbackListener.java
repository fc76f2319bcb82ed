package com.yahoo.mobile.client.share.activity;

import com.yahoo.mobile.client.share.account.linking.AccountLinker;

/** An account that must be upgraded before it is linked goes to the sign-up's upgrade page. */
class SetCallbackListener implements AccountLinker.Callback {
    private final ManageAccountsActivity activity;

    SetCallbackListener(ManageAccountsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpgradeRequired(String upgradeData) {
        activity.startSignUp(upgradeData);
    }
}
