/*
 * Applies a map of consent choices once a prior step has finished. On success, it updates consent
 * through DidomiManager right away when Didomi is usable. Otherwise it first initializes Didomi
 * and lets UpdateConsentDidomiCallback apply the map and open the lock. On error, it reports false
 * and opens the lock.
 */
package com.quatador.mobile.privacy

import android.os.ConditionVariable
import io.didomi.sdk.Didomi

// Callback to awake the thread and process update consent
internal class UpdateConsentCallback(
    private val config: DidomiConfig,
    private val consents: Map<String, Boolean>,
    private val callback: (Boolean, Throwable?) -> Unit,
    private val lock: ConditionVariable
) : (Throwable?) -> Unit {
    override fun invoke(error: Throwable?) {
        if (error == null) {
            if (DidomiManager.canUseDidomi(config)) {
                try {
                    // An exception from updateConsent is caught below and reported as false with
                    // that exception.
                    val result = DidomiManager.updateConsent(Didomi.getInstance(), consents)
                    callback.invoke(result, null)
                } catch (error: Throwable) {
                    callback.invoke(false, error)
                } finally {
                    // Opens the lock whether updateConsent returned or threw, after the callback
                    // has run.
                    lock.open()
                }
            } else {
                // Didomi is not usable yet: initialize it, then apply the consents
                DidomiManager.initialize(
                    config,
                    UpdateConsentDidomiCallback(
                        consents,
                        callback,
                        lock
                    )
                )
            }
        } else {
            callback.invoke(false, error)
            lock.open()
        }
    }
}
