package com.quatador.mobile.platform.phoenix.core;

/** The sign-in SDK's integer resources, as its screens name them. */
final class PhoenixIntegers {
    private PhoenixIntegers() {}

    static final int phoenix_manage_account_edit_tooltip_offset = R.integer.phoenix_manage_account_edit_tooltip_offset;
}
