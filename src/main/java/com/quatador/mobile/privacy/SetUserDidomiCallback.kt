/*
 * Handles the result of a Didomi instance request when setting the main user. With an instance, it
 * syncs the user as main user and leaves the set-user step and the lock to SetUserSyncCallback.
 * Without an instance, it sets the user on the SDK singleton directly and opens the lock here,
 * after setUser returns.
 */
package com.quatador.mobile.privacy

import android.os.ConditionVariable
import io.didomi.sdk.Didomi

// When Didomi instance is obtained, sync then set user
internal class SetUserDidomiCallback(
    private val guid: String,
    private val safeConfig: DidomiConfig,
    private val callback: (Throwable?) -> Unit,
    private val lock: ConditionVariable
) : (Didomi?, Throwable?) -> Unit {
    override fun invoke(didomiInstance: Didomi?, error: Throwable?) {
        if (didomiInstance != null) {
            DidomiManager.syncUser(
                didomiInstance,
                guid,
                safeConfig,
                true,
                SetUserSyncCallback(guid, callback, didomiInstance, safeConfig, lock)
            )
        } else {
            // no Didomi instance: proceed to set user
            DidomiManager.setUser(Didomi.getInstance(), guid, safeConfig, true, callback)
            lock.open()
        }
    }
}
