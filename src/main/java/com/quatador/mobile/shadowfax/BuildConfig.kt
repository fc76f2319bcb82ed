package com.quatador.mobile.shadowfax

/** The push SDK module's build constants, as its build would generate them (a release build). */
object BuildConfig {
    const val DEBUG = false
}
