// Stand-in for react-native-gesture-handler's handler (npm-only here, see README), under its shrunk
// name: androidx.savedstate.f kind 19 cancels it ([d]), marks it inactive ([a]) and resets it
// ([k]). No JavaScript runs here, so no gesture reaches it.
package com.swmansion.gesturehandler.core

class o : e() {
    @JvmField var active: Boolean = true

    fun d() {
        f_2 = CANCELLED
    }

    fun a(isActive: Boolean) {
        active = isActive
    }

    fun k() {
        f_2 = UNDETERMINED
    }

    private companion object {
        const val UNDETERMINED = 0
        const val CANCELLED = 3
    }
}
