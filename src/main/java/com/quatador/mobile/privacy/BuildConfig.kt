package com.quatador.mobile.privacy

/** The privacy SDK module's build constants, as its build would generate them. */
object BuildConfig {
    const val LIBRARY_PACKAGE_NAME = "com.quatador.mobile.privacy"
}
