package com.quatador.mobile.platform.phoenix.core;

/** Hears when {@link AccountData#performSwitch} has made an account the current one. */
public interface AccountSwitchCallback {
    default void onAccountSwitched(String userName) {
    }
}
