/*
 * Runs one of nine update steps over an AxidUserExtent, chosen by actionId; every step uses the
 * extent given at construction and ignores the invoke argument. Steps 0 and 1 launch
 * selmeMexUserExtentStep4 and selmeMexUserExtentStep5. Steps 2 to 4 derive axidConfigSignal,
 * axidCookie and upsUser from other fields. Steps 5 to 7 coordinate the requestInFlight,
 * consentRecord and isRequestPending flags, and steps 5 and 6 schedule steps 0 and 1 through
 * bravelio.g.d. The default step builds an AxidRequest and schedules SelmeMexRequestSender.
 */
package com.quatador.mobile.ads.yahooaxidmanager

import com.quatador.mobile.ads.yahooaxidmanager.model.selmeMex.SelmeMexEnvelopes
import com.quatador.mobile.ads.yahooaxidmanager.utils.AxidUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ExtentUpdateAction(val extent: AxidUserExtent, val actionId: Int) : bravelio.ExtentBlock<AxidUserExtent> {
    override fun invoke(it: AxidUserExtent) {
        when (actionId) {
            0 -> {
                // The coroutine runs in a fresh scope on AxidManager.instance.ioDispatcher, so
                // invoke returns before step 4 runs.
                CoroutineScope(AxidManager.instance.ioDispatcher).launch {
                    this@ExtentUpdateAction.extent.selmeMexUserExtentStep4(this@ExtentUpdateAction.extent)
                }

                return
            }

            1 -> {
                CoroutineScope(AxidManager.instance.ioDispatcher).launch {
                    this@ExtentUpdateAction.extent.selmeMexUserExtentStep5(this@ExtentUpdateAction.extent)
                }

                return
            }

            2 -> {
                // The Boolean passed is whether settings.selectedEntry's j() is this very extent.
                this@ExtentUpdateAction.extent.axidConfigSignal.i(this@ExtentUpdateAction.extent.settings.selectedEntry.j() == this@ExtentUpdateAction.extent)

                return
            }

            3 -> {
                // The value passed is the entry under this extent's guid in
                // gdprState.privacyByKey's j().
                this@ExtentUpdateAction.extent.axidCookie.i(this@ExtentUpdateAction.extent.gdprState.privacyByKey.j()[this@ExtentUpdateAction.extent.guid])

                return
            }

            4 -> {
                // upsUser gets AxidUtils.hashConsentRecord of axidCookie's value, or null without
                // hashing when that value is null.
                this@ExtentUpdateAction.extent.upsUser.i(this@ExtentUpdateAction.extent.axidCookie.j()?.let { AxidUtils.hashConsentRecord(it) })

                return
            }

            5 -> {
                val selmeMexUserExtent = extent
                val isLoading = selmeMexUserExtent.requestInFlight
                val userIdEntry = selmeMexUserExtent.axidValue
                val flagHolder = selmeMexUserExtent.axidRequestTrigger
                // While not loading and no new user ID arrives, a fetch starts only if the ID is
                // still null and the extent has just become selected. When a new user ID arrives,
                // it is stored and loading ends.
                flagHolder.a()
                if (!flagHolder.f) {
                    if (!isLoading.j() && userIdEntry.j() == null && selmeMexUserExtent.axidConfigSignal.g()) {
                        // requestInFlight gets i(true) before step 0 is scheduled, and the start
                        // test above needs its j() to be false; the arrival path below gives it
                        // i(false).
                        isLoading.i(true)
                        bravelio.g.d(selmeMexUserExtent, ExtentUpdateAction(selmeMexUserExtent, 0))
                    }
                    return
                }
                flagHolder.a()
                userIdEntry.i(flagHolder.h)
                isLoading.i(false)

                return
            }

            6 -> {
                val selmeMexUserExtent = extent
                val isFetching = selmeMexUserExtent.consentRecord
                val canSync = selmeMexUserExtent.isEligible
                val consentUpdate = selmeMexUserExtent.consentStringTrigger
                // While consentRecord (named isFetching here) is true and consentStringTrigger is
                // flagged, the trigger's h goes into hasConsent, consentRecord gets false, and the
                // step ends without starting another sync.
                if (isFetching.j()) {
                    consentUpdate.a()
                    if (consentUpdate.f) {
                        val syncSignal = selmeMexUserExtent.hasConsent
                        consentUpdate.a()
                        syncSignal.i(consentUpdate.h)
                        isFetching.i(false)
                        return
                    }
                }
                // A sync starts when isEligible.g() holds, or when isEligible.j() and
                // axidConfigSignal.g() both hold; && binds tighter than ||, so the first test
                // alone is enough.
                if (canSync.g() || canSync.j() && selmeMexUserExtent.axidConfigSignal.g()) {
                    isFetching.i(true)
                    bravelio.g.d(selmeMexUserExtent, ExtentUpdateAction(selmeMexUserExtent, 1))
                }

                return
            }

            7 -> {
                val selmeMexUserExtent = extent
                val shouldRequest = selmeMexUserExtent.isRequestPending
                val consentRecord = selmeMexUserExtent.axidCookie
                val stateGraph = selmeMexUserExtent.settings
                val accountState = selmeMexUserExtent.gdprState

                // requested starts from isRequestPending, drops to false when axidRequestReady is
                // flagged, and is written back at the end, so a new config is composed only when
                // no request is pending.
                var requested: Boolean = shouldRequest.j()
                val flagHolder = selmeMexUserExtent.axidRequestReady
                flagHolder.a()
                if (flagHolder.f) {
                    requested = false
                }

                if (!requested && selmeMexUserExtent.axidConfigSignal.j() && !selmeMexUserExtent.requestInFlight.j() &&
                    !selmeMexUserExtent.consentRecord.j() && selmeMexUserExtent.isEligible.j()
                ) {
                    val configLoaded = accountState.configLoaded
                    val accountGuid = accountState.accountGuid
                    if (configLoaded.j() && accountState.privacyReady.j() && stateGraph.needsSync.j() &&
                        stateGraph.eligible.j() && accountGuid.j() != null && consentRecord.j() != null
                    ) {
                        val guid = accountGuid.j()
                        val cRecord = consentRecord.j()
                        // A consent record whose regionCode is "device" never composes a config,
                        // so requested stays false.
                        if (guid != null && cRecord != null && cRecord.regionCode != "device") {
                            val consentHash = selmeMexUserExtent.upsUser.j()
                            val lat = accountState.lastResponse.j() ?: false
                            // The TCF consent string is null when there are no preferences or they
                            // hold no such key.
                            val iabString = AxidManager.instance.getPreferences()?.getString("IABTCF_TCString", null)

                            val selmeMexIdSet = selmeMexUserExtent.userDataSignal.j()
                            // Stored envelopes are reused when the user is not opted out, or when
                            // consentHash, lat and the TCF string all match those saved in the ID
                            // set; otherwise null is sent. For example, an opted-out user whose
                            // TCF string changed gets null.
                            val selmeMexEnvelopeSet: SelmeMexEnvelopes? =
                                if (selmeMexIdSet != null && (!stateGraph.optedOut.j() ||
                                            consentHash == selmeMexIdSet.consentRecordHash && lat == selmeMexIdSet.lat &&
                                            iabString == selmeMexIdSet.tcf)
                                ) {
                                    selmeMexIdSet.envelopes
                                } else {
                                    null
                                }

                            // A missing hasConsent list is sent as an empty list.
                            val syncSignal = selmeMexUserExtent.hasConsent.j() ?: emptyList()
                            selmeMexUserExtent.axidResultSignal.f(
                                SelmeMexConfig(
                                    selmeMexUserExtent.axidValue.j(),
                                    selmeMexEnvelopeSet,
                                    guid,
                                    cRecord,
                                    consentHash,
                                    lat,
                                    iabString,
                                    syncSignal,
                                    accountState.signalList.j()
                                )
                            )
                            requested = true
                        }
                    }
                }

                shouldRequest.i(requested)

                return
            }


            else -> {
                val outputKey = extent
                val composedConfig = outputKey.axidResultSignal
                val output = outputKey.upsResponse

                composedConfig.a()

                // When axidResultSignal is flagged, its h becomes a new AxidRequest, or null when
                // h is null; the request and the config both go to SelmeMexRequestSender even when
                // they are null.
                if (composedConfig.f) {
                    composedConfig.a()

                    val composedConfigValue = composedConfig.h
                    var axidRequest: AxidRequest? = null
                    if (composedConfigValue != null) {
                        axidRequest = AxidRequest(composedConfigValue)
                    }

                    output.i(axidRequest)

                    bravelio.g.d(outputKey, SelmeMexRequestSender(outputKey, axidRequest, composedConfigValue))
                } else {
                    // Without a new config, a flagged axidRequestReady sets upsResponse to null.
                    val flagHolder = outputKey.axidRequestReady
                    flagHolder.a()
                    if (flagHolder.f) {
                        output.i(null)
                    }
                }

                return
            }
        }
    }
}
