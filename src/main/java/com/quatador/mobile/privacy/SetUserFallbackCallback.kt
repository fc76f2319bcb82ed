/*
 * Ignores the incoming error and compares guid with DidomiManager.userGuid. When they are equal,
 * it reports null. Otherwise it calls setUser on the SDK singleton as main user. Either way, the
 * lock opens after that call returns.
 */
package com.quatador.mobile.privacy

import android.os.ConditionVariable
import io.didomi.sdk.Didomi

// Sets the user unless it is already the applied one
private class SetUserFallbackCallback(
    private val guid: String,
    private val callback: (Throwable?) -> Unit,
    private val safeConfig: DidomiConfig,
    private val lock: ConditionVariable
) : (Throwable?) -> Unit {
    override fun invoke(@Suppress("UNUSED_PARAMETER") throwable: Throwable?) {
        if (DidomiManager.userGuid == guid) {
            callback.invoke(null)
        } else {
            DidomiManager.setUser(Didomi.getInstance(), guid, safeConfig, true, callback)
        }
        lock.open()
    }
}
