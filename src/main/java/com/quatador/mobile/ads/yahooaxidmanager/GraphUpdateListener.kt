package com.quatador.mobile.ads.yahooaxidmanager

import com.quatador.mobile.ads.yahooaxidmanager.utils.AxidUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class GraphUpdateListener(private val owner: AxidSessionNode, private val action: Int) : bravelio.ExtentBlock<AxidSessionNode> {

    override fun invoke(v: AxidSessionNode) {
        when (action) {
            0 -> {
                // Looks up the email off the graph update, since it suspends and must not block
                // the graph.
                CoroutineScope(AxidManager.instance.ioDispatcher).launch {
                    fetchConnectIdEmail(owner)
                }
            }

            1 -> {
                // true while this extent is the active user
                owner.hasConsent.i(owner.settings.activeUser.j() == owner)
            }

            2 -> {
                // look up the consent record of this guid
                owner.consentRecord.i(
                    owner.consentState.privacyByKey.j()[owner.guid]
                )
            }

            3 -> { // derive the consent hash from the consent record
                val record = owner.consentRecord.j()
                // No record gives a null hash rather than an empty one.
                owner.identifierSignal.i(record?.let { AxidUtils.hashConsentRecord(it) })
            }

            /**
             * Update axid and isRequestInFlight together
             */
            4 -> {
                val requestInFlightSignal = owner.requestInFlight
                val axidSignal = owner.axidValue
                val axidResponse = owner.axidResponse

                // With no request in flight and no response, a request starts only when no axid is
                // known yet.
                if (!requestInFlightSignal.j()) {
                    axidResponse.a()
                    if (!axidResponse.f) {
                        // no response yet: start a request when no axid is known
                        if (axidSignal.j() == null && owner.hasConsent.g()) {
                            // Set before scheduling the side effect, so a rerun before it starts
                            // does not launch a second request.
                            requestInFlightSignal.i(true)
                            bravelio.g.d(owner, GraphUpdateListener(owner, 0))
                        }
                        // Leaves axidValue unchanged while waiting.
                        return
                    }
                }
                // Response received, reset flag inflight status
                axidResponse.a()
                if (!axidResponse.f) return
                // A response always clears the in-flight flag, so a later update can request
                // again.
                axidSignal.i(axidResponse.h)
                requestInFlightSignal.i(false)
            }
            /**
             * Creates axidRequestTrigger
             * Input dependencies to createRequest from all internal signals */
            5 -> {
                val pendingRequestFlag = owner.isRequestPending
                val userInfo = owner.settings
                val gdprInfo = owner.consentState

                var pendingRequest = pendingRequestFlag.j()
                val upsResponse = owner.identitySignal
                upsResponse.a()
                // a finished request clears the pending flag
                if (upsResponse.f) {
                    pendingRequest = false
                }

                if (!pendingRequest && owner.hasConsent.j() && !owner.requestInFlight.j() && owner.requestDue.j()
                    && gdprInfo.privacyReady.j() && userInfo.isConfigured.j() && userInfo.isInitialized.j()) {
                    val consentRecord = owner.consentRecord.j()
                    val axid = owner.axidValue.j()
                    val a3c = YahooAxidHelper.cookieProvider?.a3CookieHttpCookie?.toString() ?: ""
                    // No request for device-located consent, a missing record, or an unknown email;
                    // the email is looked up by branch 4.
                    if (consentRecord != null && consentRecord.regionCode != "device" && axid != null) {
                        owner.axidRequestTrigger.f(RequestConfig(
                            axid,
                            consentRecord,
                            owner.identifierSignal.j(),
                            a3c,
                            gdprInfo.lastResponse.j() ?: false
                        ))
                        pendingRequest = true
                    }
                }
                // Written every run, so the flag drops back to false once a response arrives and
                // no new trigger fires.
                pendingRequestFlag.i(pendingRequest)
            }

            else -> {
                // Update the result when either the request trigger or the UPS response fires
                val trigger = owner.axidRequestTrigger
                val output = owner.pendingRequests

                trigger.a()
                var request: ConnectIdClient? = null
                if (trigger.f) {
                    trigger.a()
                    val config = trigger.h
                    if (config != null) {
                        request = ConnectIdClient(config)
                    }
                    // A trigger with a null config still writes a null request, clearing the
                    // previous result.
                    output.i(request)
                    bravelio.g.d(owner, ConnectIdRequestSender(owner, request, config))
                } else {
                    // else check if upsResponse has received any response
                    val upsResponse = owner.identitySignal
                    upsResponse.a()
                    if (upsResponse.f) {
                        // A finished request with no new trigger resets the result to null.
                        output.i(null)
                    }
                }
            }
        }
    }
}
