package com.valsatec.fireplace.core.common

/**
 * Tells the polls widget whether the app's user is signed in; the app that shows the widget hands
 * its own in.
 */
interface FireplaceAuthProvider {
    fun getCurrentUserAuthState(): AuthState
}
