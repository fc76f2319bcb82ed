/*
 * Copies the library's generated view ids into package-private constants, so this package's
 * screens can name them without the R prefix. Each field takes the value of its R.id entry when
 * the class loads, and the private constructor leaves the class as a namespace only.
 */
package com.quatador.mobile.platform.phoenix.core;

/** The sign-in SDK's view ids, as its screens name them. */
final class PhoenixIds {
    private PhoenixIds() {}

    /**
     * The security screen's toolbar and its account and app switches.
     */
    static final int phoenix_security_toolbar = R.id.phoenix_security_toolbar;
    static final int account_security_switch = R.id.account_security_switch;
    static final int app_security_switch = R.id.app_security_switch;
    static final int phoenix_security_configure_timeout = R.id.phoenix_security_configure_timeout;
    static final int phoenix_security_timeout_interval_group = R.id.phoenix_security_timeout_interval_group;
    /**
     * Six timeout ids, numbered 0 to 5; nothing in this class links any of them to a length of
     * time.
     */
    static final int phoenix_security_timeout_0 = R.id.phoenix_security_timeout_0;
    static final int phoenix_security_timeout_1 = R.id.phoenix_security_timeout_1;
    static final int phoenix_security_timeout_2 = R.id.phoenix_security_timeout_2;
    static final int phoenix_security_timeout_3 = R.id.phoenix_security_timeout_3;
    static final int phoenix_security_timeout_4 = R.id.phoenix_security_timeout_4;
    static final int phoenix_security_timeout_5 = R.id.phoenix_security_timeout_5;
    /**
     * Ids that the manage accounts screen uses: its toolbar, its account list and its edit action.
     */
    static final int phoenix_toolbar = R.id.phoenix_toolbar;
    static final int phoenix_manage_accounts_list = R.id.phoenix_manage_accounts_list;
    static final int account_edit_accounts = R.id.account_edit_accounts;
}
