package com.quatador.mobile.ads.yahooaxidmanager

import androidx.media3.exoplayer.source.h0
import com.quatador.mobile.ads.yahooaxidmanager.utils.buildAxidCookie
import com.quatador.mobile.ads.yahooaxidmanager.utils.isRefreshNeeded
import com.quatador.mobile.ads.yahooaxidmanager.utils.parseAxid
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class GraphUpdateListener(private val owner: ConnectIdUserExtent, private val action: Int) : bravelio.j<ConnectIdUserExtent> {

    override fun invoke(v: ConnectIdUserExtent) {
        when (action) {
            0 -> {
                // Runs the request off the graph update, since requestAxid suspends and must not
                // block the graph.
                CoroutineScope(GdprExtent.graphScope.dispatcher).launch {
                    owner.requestAxid()
                }
            }

            1 -> {
                // true while this extent is the active user
                owner.hasConsent.i(owner.upsUser.activeUser.j() == owner)
            }

            2 -> {
                // look up the consent record of this guid
                owner.consentRecord.i(
                    owner.gdprState.consentRecords.j()[owner.guid]
                )
            }

            3 -> { // derive the axid cookie from the consent record
                val record = owner.consentRecord.j()
                // No record gives a null cookie rather than an empty one.
                owner.axidCookie.i(record?.let { buildAxidCookie(it) })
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
                // A response always clears the in-flight flag, so a later update can request
                // again.
                axidSignal.i(axidResponse.h)
                requestInFlightSignal.i(false)
            }
            /**
             * Creates axidRequestTrigger
             * Input dependencies to createRequest from all internal signals */
            5 -> {
                val pendingRequestFlag = owner.retryCount
                val userInfo = owner.upsUser
                val gdprInfo = owner.gdprState

                var pendingRequest = pendingRequestFlag.j()
                val upsResponse = owner.upsResponse
                upsResponse.a()
                // a fresh UPS response clears the pending flag
                if (upsResponse.f) {
                    pendingRequest = false
                }

                if (!pendingRequest && owner.hasConsent.j() && !owner.requestInFlight.j() && owner.axidRequestReady.j()
                    && gdprInfo.isReady.j() && userInfo.isConfigured.j() && userInfo.isInitialized.j()) {
                    val consentRecord = owner.consentRecord.j()
                    val axid = owner.axidValue.j()
                    val a3c = YahooAxidHelper.cookieProvider?.getCookie().toString()
                    // Refresh is skipped for device-located consent, a missing record, or an
                    // unknown axid; the first fetch goes through branch 4.
                    if (consentRecord != null && consentRecord.location != "device" && axid != null
                        && isRefreshNeeded(parseAxid(axid))) {
                        owner.axidRequestTrigger.f(AxidRequestConfig(
                            axid,
                            consentRecord,
                            owner.axidCookie.j(),
                            a3c,
                            gdprInfo.gdprApplies.j() ?: false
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
                val output = owner.axidResultSignal

                trigger.a()
                var request: AxidRequest? = null
                if (trigger.f) {
                    trigger.a()
                    val config = trigger.h
                    if (config != null) {
                        request = AxidRequest(config)
                    }
                    // A trigger with a null config still writes a null request, clearing the
                    // previous result.
                    output.i(request)
                    bravelio.g.d(owner, h0(owner, 14, request, config))
                } else {
                    // else check if upsResponse has received any response
                    val upsResponse = owner.upsResponse
                    upsResponse.a()
                    if (upsResponse.f) {
                        // A UPS response with no new trigger resets the result to null.
                        output.i(null)
                    }
                }
            }
        }
    }
}
