package com.quatador.mobile.platform.phoenix.core;

import android.content.Intent;

/** The intent of the manage accounts screen, with its flags; the caller sets its class and extras. */
public final class ManageAccountsIntentBuilder {
    public final Intent intent = new Intent();

    public ManageAccountsIntentBuilder(int flags) {
        intent.addFlags(flags);
    }
}
