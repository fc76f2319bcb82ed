package com.quatador.mobile.platform.phoenix.core;

/** The sign-in screen's resources, as it names them. */
final class R2 {
    private R2() {}

    static final class layout {
        static final int auth_activity = R.layout.auth_activity;
    }

    static final class string {
        static final int spec_id = R.string.spec_id;
        static final int phoenix_ok = R.string.phoenix_ok;
    }
}
