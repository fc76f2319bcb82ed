/*
 * Forwards the consent-required flag and error to the wrapped callback, then opens the lock for
 * the waiting thread.
 */
package com.quatador.mobile.privacy

import android.os.ConditionVariable

internal class ShowNoticeStatusCallback(
    private val callback: (Boolean, Throwable?) -> Unit,
    private val lock: ConditionVariable
) : (Boolean, Throwable?) -> Unit {
    override fun invoke(isRequired: Boolean, error: Throwable?) {
        callback(isRequired, error)
        lock.open()
    }
}
