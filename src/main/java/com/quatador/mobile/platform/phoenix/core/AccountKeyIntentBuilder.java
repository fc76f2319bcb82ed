package com.quatador.mobile.platform.phoenix.core;

import android.content.Intent;

/** The intent of the account key screen for one account; the switcher sets its class and extras. */
public final class AccountKeyIntentBuilder {
    public final Intent intent = new Intent();
    public final String userName;

    public AccountKeyIntentBuilder(String userName) {
        this.userName = userName;
    }
}
