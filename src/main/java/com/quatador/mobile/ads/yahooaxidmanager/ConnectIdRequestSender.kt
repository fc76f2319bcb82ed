package com.quatador.mobile.ads.yahooaxidmanager

import android.util.Patterns
import com.quatador.mobile.ads.yahooaxidmanager.model.connectId.ConnectIdRecord
import com.quatador.mobile.ads.yahooaxidmanager.utils.AxidUtils

/**
 * The ConnectId session node's request side effect (the shrunk dispatch h0's case 14 under its names):
 * it finishes the request that [request] replaces, then sends [request] with the consent values
 * and the user's hashed email; with limited ad tracking it is answered here with an empty id valid
 * for one day. The answer comes back through [ConnectIdCallback] and [RequestResultHandler].
 */
class ConnectIdRequestSender(
    private val node: AxidSessionNode,
    private val request: ConnectIdClient?,
    private val config: RequestConfig?,
) : bravelio.ExtentBlock<AxidSessionNode> {

    override fun invoke(extent: AxidSessionNode) {
        val previous = node.pendingRequests.h()
        if (previous != null && previous.status != ConnectIdRequest.Status.FINISHED) {
            previous.status = ConnectIdRequest.Status.FINISHED
            previous.call?.cancel()
        }
        if (request == null) {
            return
        }
        val requestParams = request.config
        // A request object is used only once.
        if (request.status != ConnectIdRequest.Status.INACTIVE) {
            throw AssertionError("Request is not inactive")
        }
        request.callback = RequestResultHandler(node, requestParams)
        request.status = ConnectIdRequest.Status.ACTIVE
        val consent = requestParams.consentRecord
        if (requestParams.lat) {
            val expiresAt = System.currentTimeMillis() + 86400000
            request.complete(Result.success(ConnectIdRecord.create("", expiresAt, consent, requestParams.lat)), null, -1L)
            return
        }
        // The start time is taken before the call is issued, so the elapsed time includes
        // building the request.
        val startTime = System.currentTimeMillis()
        val email = requestParams.emailAddress.trim().lowercase()
        val call = ConnectIdClient.apiService.fetchConnectId(
            requestParams.cookie,
            consent.isGdprJurisdiction,
            consent.iab ?: "",
            consent.gpp ?: "",
            consent.gppSid?.toIntOrNull() ?: -1,
            consent.iabCcpa ?: "",
            if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) AxidUtils.hash(email) else ""
        )
        request.call = call
        call.enqueue(ConnectIdCallback(startTime, request))
    }
}
