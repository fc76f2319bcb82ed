/*
 * Resets the Didomi SDK singleton when invoked.
 */
package com.quatador.mobile.privacy

import io.didomi.sdk.Didomi

private object ResetUserSyncReadyAction : () -> Unit {
    override fun invoke() {
        Didomi.getInstance().reset()
    }
}
