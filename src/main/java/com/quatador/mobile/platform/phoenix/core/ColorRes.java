package com.quatador.mobile.platform.phoenix.core;

/** The sign-in SDK's colours, as its views name them. */
final class ColorRes {
    private ColorRes() {}

    static final int phoenix_qr_background = R.color.phoenix_qr_background;
    static final int phoenix_qr_border = R.color.phoenix_qr_border;
}
