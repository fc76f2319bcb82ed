/*
 * Clears the current Didomi user through the SDK singleton when invoked.
 */
package com.quatador.mobile.privacy

import io.didomi.sdk.Didomi

private object ClearUserAction : () -> Unit {
    override fun invoke() {
        Didomi.getInstance().clearUser()
    }
}
