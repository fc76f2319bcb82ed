/*
 * Passes the received exception, or null, unchanged to the wrapped callback.
 */
package com.quatador.mobile.privacy

internal class DeleteConsentRecordCallback(private val callback: (Exception?) -> Unit) : (Exception?) -> Unit {
    override fun invoke(exception: Exception?) {
        callback(exception)
    }
}
