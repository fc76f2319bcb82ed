/*
 * After a Didomi instance request, shows preferences for the given view on that instance, or
 * reports the request error when no instance came back. Either way, the lock opens once that call
 * returns.
 */
package com.quatador.mobile.privacy

import android.os.ConditionVariable
import io.didomi.sdk.Didomi

internal class ShowPreferencesDidomiCallback(
    private val config: DidomiConfig,
    private val view: String?,
    private val callback: (Throwable?) -> Unit,
    private val lock: ConditionVariable
) : (Didomi?, Throwable?) -> Unit {
    override fun invoke(didomiInstance: Didomi?, error: Throwable?) {
        if (didomiInstance != null) {
            DidomiManager.showPreferences(config, didomiInstance, view, callback)
        } else {
            callback.invoke(error)
        }
        lock.open()
    }
}
