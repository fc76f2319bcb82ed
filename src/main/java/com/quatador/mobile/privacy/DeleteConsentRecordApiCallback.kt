/*
 * Turns a success flag into the callback's error form: null on success, otherwise an Exception.
 */
package com.quatador.mobile.privacy

internal class DeleteConsentRecordApiCallback(private val callback: (Exception?) -> Unit) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        callback(if (success) null else Exception("Failed to delete consent record"))
    }
}
