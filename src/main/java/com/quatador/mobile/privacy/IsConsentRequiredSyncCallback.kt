/*
 * Runs when a user sync ends. It asks DidomiManager whether consent is required for the guid,
 * config and main-user flag, even if the sync failed. It reports that with the sync error, then
 * opens the lock.
 */
package com.quatador.mobile.privacy

import android.os.ConditionVariable

internal class IsConsentRequiredSyncCallback(
    private val callback: (Boolean, Throwable?) -> Unit,
    private val guid: String,
    private val config: DidomiConfig,
    private val isMainUser: Boolean,
    private val lock: ConditionVariable,
) : (Throwable?) -> Unit {
    override fun invoke(error: Throwable?) {
        callback.invoke(DidomiManager.isConsentRequired(guid, config, isMainUser), error)
        lock.open()
    }
}
