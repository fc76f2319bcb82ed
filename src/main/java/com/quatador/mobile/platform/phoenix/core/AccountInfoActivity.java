package com.quatador.mobile.platform.phoenix.core;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.quatador.mobile.switcher.R;

/**
 * The account info screen that the switcher opens for an account (extra
 * "com.quatador.mobile.platform.phoenix.core_account_user_name"): the account's name and user
 * name. An unknown account closes the screen.
 */
public class AccountInfoActivity extends PhoenixBaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String userName = getIntent().getStringExtra("com.quatador.mobile.platform.phoenix.core_account_user_name");
        AccountData account = ((AuthManager) AuthManager.getInstance(this)).getAccount(userName);
        if (account == null) {
            finish();
            return;
        }
        setContentView(R.layout.phoenix_account_info);
        String name = !TextUtils.isEmpty(account.getFullName()) ? account.getFullName() : account.getDisplayName();
        ((TextView) findViewById(R.id.account_name)).setText(TextUtils.isEmpty(name) ? userName : name);
        ((TextView) findViewById(R.id.account_email)).setText(userName);
    }
}
