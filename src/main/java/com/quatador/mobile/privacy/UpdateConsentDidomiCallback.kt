/*
 * Applies the consent map on the instance returned by a Didomi request and reports the boolean
 * result. An exception from updateConsent becomes false with that exception. A missing instance
 * reports false with the request error.
 */
package com.quatador.mobile.privacy

import android.os.ConditionVariable
import io.didomi.sdk.Didomi

internal class UpdateConsentDidomiCallback(
    private val consents: Map<String, Boolean>,
    private val callback: (Boolean, Throwable?) -> Unit,
    private val lock: ConditionVariable
) : (Didomi?, Throwable?) -> Unit {
    override fun invoke(didomiInstance: Didomi?, instanceError: Throwable?) {
        if (didomiInstance != null) {
            try {
                val result = DidomiManager.updateConsent(didomiInstance, consents)
                callback.invoke(result, null)
            } catch (error: Throwable) {
                callback.invoke(false, error)
            } finally {
                // Opens the lock in finally, so a throwing update still releases the waiting
                // thread after the callback has run.
                lock.open()
            }
        } else {
            callback.invoke(false, instanceError)
            lock.open()
        }
    }
}
