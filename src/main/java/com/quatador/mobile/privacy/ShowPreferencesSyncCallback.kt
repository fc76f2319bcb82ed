/*
 * Once a sync ends, shows preferences for the view on the given instance, whatever the sync error
 * was. It hands the caller's callback to showPreferences, then opens the lock after that call
 * returns.
 */
package com.quatador.mobile.privacy

import android.os.ConditionVariable
import io.didomi.sdk.Didomi

// Callback class for show preferences
internal class ShowPreferencesSyncCallback(
    private val config: DidomiConfig,
    private val didomi: Didomi,
    private val view: String?,
    private val callback: (Throwable?) -> Unit,
    private val lock: ConditionVariable
) : (Throwable?) -> Unit {
    override fun invoke(throwable: Throwable?) {
        DidomiManager.showPreferences(config, didomi, view, callback)
        lock.open()
    }
}
