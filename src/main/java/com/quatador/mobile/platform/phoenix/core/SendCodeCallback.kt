/*
 * On a successful send, stores the response's referenceId in preferences for the later verify step
 * and logs success; on failure, only logs the error.
 */
package com.quatador.mobile.platform.phoenix.core

import android.content.Context
import org.json.JSONObject

/** Keeps the reference id of a sent SMS code, which the verify request sends back (see [SmsVerificationService]). */
class SendCodeCallback(private val service: SmsVerificationService, private val appContext: Context) : AccountNetworkApi.ResponseCallback {
    override fun onSuccess(response: String) {
        // A body that is not JSON, or has no referenceId, stores an empty string, which overwrites
        // any id from an earlier send.
        val referenceId = try {
            JSONObject(response).optString("referenceId")
        } catch (e: Exception) {
            ""
        }
        AppLinkUtils.prefs.putString(appContext, "com.quatador.mobile.platform.phoenix.core.referenceId", referenceId)
        Analytics.getInstance().logEvent("phnx_sms_send_code_success", null)
    }

    override fun onError(error: Int, httpError: HttpConnectionException?) {
        // An HTTP status, when present, is reported in place of the network error code.
        Analytics.getInstance().trackErrorCode(httpError?.respCode ?: error, "phnx_sms_send_code_failure", httpError?.respBody)
    }
}
