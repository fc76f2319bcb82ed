/*
 * On a failed sync, unregisters the sync listener from the instance and reports the error. A null
 * error does nothing here, so the listener stays registered.
 */
package com.quatador.mobile.privacy

import io.didomi.sdk.Didomi

private class SyncUserOutcomeCallback(
    private val didomi: Didomi,
    private val syncEventListener: DidomiSyncListener,
    private val callback: (Throwable?) -> Unit
) : (Throwable?) -> Unit {
    override fun invoke(error: Throwable?) {
        if (error != null) {
            didomi.removeEventListener(syncEventListener)
            callback.invoke(error)
        }
    }
}
