/*
 * Passes the consent result to the wrapped callback, then opens the lock, so a thread blocked on
 * it resumes only after the callback has run.
 */
package com.quatador.mobile.privacy

import android.os.ConditionVariable
import org.json.JSONObject

internal class GetConsentDataStatusCallback(
    val callback: (Boolean, JSONObject?, Throwable?) -> Unit,
    val lock: ConditionVariable
) : (Boolean, JSONObject?, Throwable?) -> Unit {
    override fun invoke(isRequired: Boolean, consentData: JSONObject?, error: Throwable?) {
        callback(isRequired, consentData, error)
        lock.open()
    }
}
