/*
 * Acts only on failure: it removes the sync event listener from the Didomi instance and reports
 * false with the error. A null error does nothing, so the listener stays registered.
 */
package com.quatador.mobile.privacy

import io.didomi.sdk.Didomi
import io.didomi.sdk.events.EventListener

private class ShowNoticeCallback(
    private val didomi: Didomi,
    private val syncEventListener: EventListener,
    private val callback: (Boolean, Throwable?) -> Unit
) : (Throwable?) -> Unit {
    override fun invoke(error: Throwable?) {
        if (error != null) {
            didomi.removeEventListener(syncEventListener)
            callback.invoke(false, error)
        }
    }
}
