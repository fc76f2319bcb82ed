package com.quatador.mobile.platform.phoenix.core;

/** The sign-in SDK's drawable resources, as its screens name them. */
final class PhoenixDrawables {
    private PhoenixDrawables() {}

    static final int phoenix_manage_account_icon = R.drawable.phoenix_manage_account_icon;
    static final int phoenix_account_key_icon = R.drawable.phoenix_account_key_icon;
    static final int phoenix_sidebar_ripple = R.drawable.phoenix_sidebar_ripple;
}
