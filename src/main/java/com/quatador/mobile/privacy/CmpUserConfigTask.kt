package com.quatador.mobile.privacy

/**
 * Initializes the CMP delegate for [user] on the config thread: the consent service is asked for
 * the user's CMP config when it is forced or none is cached, then [callback] gets either the error
 * or a [PrivacyResult] telling whether the delegate is to be used.
 */
internal class CmpUserConfigTask(
    private val user: PrivacyEvent?,
    private val forceFetch: Boolean,
    private val callback: (Any?) -> Unit
) : Runnable {
    override fun run() {
        val context = PrivacyDelegate.appContext
        val error = if (forceFetch || CmpClient.getCmpConfig(context, user, false) == null) {
            PrivacyDelegate.refreshCookiesAndConsent(user, null, forceFetch)
        } else {
            null
        }
        if (error != null) {
            callback(error)
        } else {
            callback(PrivacyResult(PrivacyDelegate.shouldUseCmpDelegate(user, CmpClient.getCmpConfig(context, user, false))))
        }
    }
}
