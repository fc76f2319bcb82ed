package com.quatador.mobile.privacy

/**
 * Hands the outcome of a dashboard or widget that the CMP delegate showed to the request's
 * callback: an error as onError, anything else as a result without a URI, since the CMP showed the
 * page itself.
 */
class CmpDelegateAdapter(private val request: PrivacyRequest) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        if (result is Throwable) {
            request.callback.onError(result as? Exception ?: Exception(result))
        } else {
            request.callback.onReady(com.google.android.exoplayer2.PrivacyLink())
        }
    }
}

typealias CmpDelegateAdapterShowPrivacyDashboard = CmpDelegateAdapter
typealias CmpDelegateAdapterShowPrivacyWidget = CmpDelegateAdapter
typealias CmpDelegateAdapterShowPartnerConsentsDashboard = CmpDelegateAdapter
