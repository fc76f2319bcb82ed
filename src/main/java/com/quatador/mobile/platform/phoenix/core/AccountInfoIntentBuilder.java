package com.quatador.mobile.platform.phoenix.core;

import android.content.Intent;

/** The intent of the account info screen for one account; the switcher sets its class and extras. */
public final class AccountInfoIntentBuilder {
    public final Intent intent = new Intent();
    public final String userName;

    public AccountInfoIntentBuilder(String userName) {
        this.userName = userName;
    }
}
