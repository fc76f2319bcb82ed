/*
 * A consent-status callback that ignores its arguments and does nothing.
 */
package com.quatador.mobile.privacy

import org.json.JSONObject

private object IsConsentRequiredCallback : (Boolean, JSONObject?, Throwable?) -> Unit {
    override fun invoke(isRequired: Boolean, consentData: JSONObject?, error: Throwable?) {
        // no-op
    }
}
