package com.quatador.mobile.platform.phoenix.core

/** Whether an optional screen of the sign-in SDK (a module the app may leave out) is in the app. */
object ActivityChecker {
    fun isAvailable(className: String): Boolean = try {
        Class.forName(className)
        true
    } catch (e: ClassNotFoundException) {
        false
    }
}
