/*
 * Clears every stored Didomi user through the SDK singleton when invoked.
 */
package com.quatador.mobile.privacy

import io.didomi.sdk.Didomi

private object ClearAllUsersAction : () -> Unit {
    override fun invoke() {
        Didomi.getInstance().clearAllUsers()
    }
}
