package com.quatador.mobile.platform.phoenix.core;

/** The sign-in SDK's layouts, as its screens name them. */
final class LayoutRes {
    private LayoutRes() {}

    static final int phoenix_security = R.layout.phoenix_security;
    static final int tos_privacy_activity = R.layout.tos_privacy_activity;
    static final int activity_manage_accounts = R.layout.activity_manage_accounts;
    static final int prog_reg_activity = R.layout.prog_reg_activity;
}
