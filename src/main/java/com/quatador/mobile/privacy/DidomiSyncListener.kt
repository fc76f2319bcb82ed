/*
 * Listens for the end of a Didomi sync and reports it to the callback, removing itself from the
 * Didomi instance first.
 */
package com.quatador.mobile.privacy

import io.didomi.sdk.Didomi
import io.didomi.sdk.events.EventListener
import io.didomi.sdk.events.SyncErrorEvent
import io.didomi.sdk.events.SyncReadyEvent

internal class DidomiSyncListener(
        val userProvider: SynchronizedJsonStore, val didomi: Didomi, val callback: (Exception?) -> Unit
): EventListener() {

    override fun syncError(event: SyncErrorEvent) {
        super.syncError(event)
        didomi.removeEventListener(this)
        callback(RuntimeException("SyncErrorEvent error = ${event.error}"))
    }

    override fun syncReady(event: SyncReadyEvent) {
        super.syncReady(event)
        // Ready events whose user id differs from the stored user's id are ignored, leaving the
        // listener registered.
        if (event.organizationUserId == DidomiManager.getUser(userProvider)?.id) {
            didomi.removeEventListener(this)
            callback(null)
        }
    }
}
