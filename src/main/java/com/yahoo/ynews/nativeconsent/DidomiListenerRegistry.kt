package com.yahoo.ynews.nativeconsent

import io.didomi.sdk.Didomi

/** Registers the Didomi listener once and syncs the current notice and preferences visibility. */
internal object DidomiListenerRegistry {

    private var listener: DidomiEventListener? = null

    @JvmStatic
    fun register() {
        // Only the first call registers; later calls return at once and do not resync visibility.
        if (listener != null) return
        val didomi = Didomi.getInstance()
        val current = DidomiEventListener()
        didomi.addEventListener(current)
        // The listener is stored only after addEventListener returns, so a throwing add leaves
        // registration retryable.
        listener = current
        // Visibility may have changed before the listener was added, so read it now.
        val store = ConsentStore.sharedInstance.value
        val ready = didomi.isReady()
        val notice = DidomiQueryFunction(didomi, 0)
        val preferences = DidomiQueryFunction(didomi, 1)
        // If Didomi is not ready, or a query fails or returns null, that surface is left
        // unchanged.
        if (ready) {
            ((try { notice() } catch (e: Exception) { null }) as Boolean?)
                ?.let { store.applySurface(DidomiSurface.NOTICE, it) }
            ((try { preferences() } catch (e: Exception) { null }) as Boolean?)
                ?.let { store.applySurface(DidomiSurface.PREFERENCES, it) }
        }
        try {
            // The refresher runs once Didomi is ready, which covers a start before readiness.
            didomi.onReady(ConsentStateRefresher())
        } catch (e: Exception) {
            // A failed onReady registration is ignored.
        }
    }
}
