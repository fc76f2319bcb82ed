/*
 * Reports DidomiManager's consent-required answer for the guid, config and main-user flag with the
 * incoming error, then opens the lock so the waiting thread resumes.
 */
package com.quatador.mobile.privacy

import android.os.ConditionVariable

// Callback class for show notice
internal class ShowNoticeLockCallback(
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
