/*
 * Reports a consent check through a caller-owned array: after super.G runs, result[0] is set to
 * the negation of CmpClient.isHardConsentNeeded for the store's context and config.
 */
package com.quatador.mobile.privacy

import android.content.Context

class ConsentCheckTask(
    @JvmField val store: ConsentApi,
    @JvmField val config: PrivacyEvent?,
    @JvmField val result: BooleanArray,
    holder: UriCallback
) : TrapsResponseHandler(store, config, holder) {

    override fun G(context: Context?, response: AgentConfig?) {
        super.G(context, response)
        result[0] = !CmpClient.isHardConsentNeeded(store.context, config)
    }

    override fun m(context: Context?, exception: Exception) {
        // Errors leave result[0] untouched.
    }
}
