package com.yahoo.mobile.client.share.activity;

import com.yahoo.mobile.client.share.account.AccountOperation;

/** Once the active account is signed out, the account switched to is logged in. */
class SwitchAccountListener implements AccountOperation.Listener {
    private final ManageAccountsActivity activity;
    private final String activeYid;
    private final String yid;

    SwitchAccountListener(ManageAccountsActivity activity, String activeYid, String yid) {
        this.activity = activity;
        this.activeYid = activeYid;
        this.yid = yid;
    }

    @Override
    public void onSignedOut(String signedOutYid) {
        if (activeYid.equals(signedOutYid)) {
            activity.startLogin(yid);
        }
    }
}
