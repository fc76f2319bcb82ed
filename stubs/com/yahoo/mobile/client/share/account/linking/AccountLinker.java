package com.yahoo.mobile.client.share.account.linking;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the sign-in SDK's account linker (a sign-in service is not rebuilt): the result of a
 * link or upgrade page; an upgrade that the page asks for ("upgrade_data") goes to the callback.
 */
public class AccountLinker {
    /** Told that an account must be upgraded before it can be linked. */
    public interface Callback {
        void onUpgradeRequired(String upgradeData);
    }

    private Callback callback;

    public AccountLinker(Activity activity) {
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void cancel() {
        callback = null;
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        String upgradeData = data == null ? null : data.getStringExtra("upgrade_data");
        if (resultCode == Activity.RESULT_OK && upgradeData != null && callback != null) {
            callback.onUpgradeRequired(upgradeData);
        }
    }
}
