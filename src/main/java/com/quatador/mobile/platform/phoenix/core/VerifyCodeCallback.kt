/*
 * Logs SMS code verification results to analytics and does nothing else with the response.
 */
package com.quatador.mobile.platform.phoenix.core

/** Logs the outcome of an SMS code verification. */
class VerifyCodeCallback : AccountNetworkApi.ResponseCallback {
    override fun onSuccess(response: String) {
        Analytics.getInstance().logEvent("phnx_sms_verify_code_success", null)
    }

    override fun onError(error: Int, httpError: HttpConnectionException?) {
        // An HTTP status, when present, is reported in place of the network error code.
        Analytics.getInstance().trackErrorCode(httpError?.respCode ?: error, "phnx_sms_verify_code_failure", httpError?.respBody)
    }
}
