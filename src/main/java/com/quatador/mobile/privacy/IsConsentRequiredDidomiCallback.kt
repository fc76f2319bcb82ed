/*
 * Continues an is-consent-required request once a Didomi instance request finishes. With an
 * instance, it syncs the user and hands the caller's callback and the lock to
 * IsConsentRequiredSyncCallback, which answers and opens the lock. Without an instance, it reports
 * false with the request's error and opens the lock here.
 */
package com.quatador.mobile.privacy

import android.os.ConditionVariable
import io.didomi.sdk.Didomi

internal class IsConsentRequiredDidomiCallback(
    private val guid: String,
    private val config: DidomiConfig,
    private val isMainUser: Boolean,
    private val callback: (Boolean, Throwable?) -> Unit,
    private val lock: ConditionVariable,
) : (Didomi?, Throwable?) -> Unit {
    override fun invoke(didomiInstance: Didomi?, error: Throwable?) {
        didomiInstance?.let { instance ->
            DidomiManager.syncUser(
                instance,
                guid,
                config,
                isMainUser,
                IsConsentRequiredSyncCallback(
                    callback,
                    guid,
                    config,
                    isMainUser,
                    lock
                )
            )
        } ?: run {
            callback.invoke(false, error)
            lock.open()
        }
    }
}
