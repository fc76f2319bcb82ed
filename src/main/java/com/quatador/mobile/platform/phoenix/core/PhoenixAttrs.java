package com.quatador.mobile.platform.phoenix.core;

/** The sign-in SDK's theme attributes, as its screens name them. */
final class PhoenixAttrs {
    private PhoenixAttrs() {}

    static final int phoenixToolbarColor = R.attr.phoenixToolbarColor;
    static final int phoenixSwitcherDividerColor = R.attr.phoenixSwitcherDividerColor;
}
