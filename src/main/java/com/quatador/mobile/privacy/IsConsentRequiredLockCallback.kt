/*
 * After a step ends, reports whether DidomiManager finds consent required for the guid, config and
 * main-user flag, passes along the step's error, then opens the lock.
 */
package com.quatador.mobile.privacy

import android.os.ConditionVariable

internal class IsConsentRequiredLockCallback(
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
