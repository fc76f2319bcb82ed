package com.yahoo.mobile.client.share.accountmanager.intent;

import android.content.Context;
import android.content.Intent;

import com.yahoo.mobile.client.share.activity.LoginActivity;

/**
 * Stand-in for the sign-in SDK's sign-in intent builder (a sign-in service is not rebuilt): the
 * password sign-in screen, for the given account ("account_yid") or a new one.
 */
public class AccountIntentBuilder {
    private final Context context;
    private String yid;

    public AccountIntentBuilder(Context context) {
        this.context = context;
    }

    public AccountIntentBuilder setYid(String yid) {
        this.yid = yid;
        return this;
    }

    public Intent build() {
        Intent intent = new Intent(context, LoginActivity.class);
        if (yid != null) {
            intent.putExtra("account_yid", yid);
        }
        return intent;
    }
}
