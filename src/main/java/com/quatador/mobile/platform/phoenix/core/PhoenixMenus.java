package com.quatador.mobile.platform.phoenix.core;

/** The sign-in SDK's menus, as its screens name them. */
final class PhoenixMenus {
    private PhoenixMenus() {}

    static final int manage_accounts_menu = R.menu.manage_accounts_menu;
}
