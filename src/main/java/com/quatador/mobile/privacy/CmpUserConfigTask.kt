package com.quatador.mobile.privacy

/**
 * Initializes the CMP delegate for [user] on the config thread: the consent service is asked again
 * when it is forced (its request needs the cached CMP config), then [callback] gets either the
 * error or a [PrivacyResult] telling whether the delegate is to be used.
 */
internal class CmpUserConfigTask(
    private val user: PrivacyEvent?,
    private val forceFetch: Boolean,
    private val callback: (Any?) -> Unit
) : Runnable {
    override fun run() {
        val context = PrivacyDelegate.appContext
        val error = if (forceFetch) {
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
