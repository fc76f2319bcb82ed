/*
 * Runs after a user sync and does not use the sync error. When DidomiManager.userGuid already
 * equals guid, the callback gets null. Otherwise setUser runs on the given instance as main user.
 * The lock opens only after that call returns.
 */
package com.quatador.mobile.privacy

import android.os.ConditionVariable
import io.didomi.sdk.Didomi

// After sync, set the user unless it is already the applied one
internal class SetUserSyncCallback(
    private val guid: String,
    private val callback: (Throwable?) -> Unit,
    private val didomi: Didomi,
    private val safeConfig: DidomiConfig,
    private val lock: ConditionVariable
) : (Throwable?) -> Unit {
    override fun invoke(syncError: Throwable?) {
        if (DidomiManager.userGuid == guid) {
            callback.invoke(null)
        } else {
            DidomiManager.setUser(didomi, guid, safeConfig, true, callback)
        }
        lock.open()
    }
}
