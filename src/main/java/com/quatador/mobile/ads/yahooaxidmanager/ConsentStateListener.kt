/*
 * Runs one reaction of an AxidEligibilityState, picked by the action number given at construction
 * and applied to that state's fields. Actions 0 and 1 launch fetchUssEmail or fetchUssCookies on
 * AxidManager's io dispatcher. Actions 5 and 6 schedule those fetches through g.d with new
 * listeners, are guarded by the isFetchingRemoteIds and isFetchingRemoteList flags, and pass each
 * fetch's h value on to remoteIds or remoteList. Action 7 takes a USS response or error for
 * currentRequest into eidSignal, dspSignal and the attempts counter. Action 8 assembles an
 * AxidConfig for syncConfigReady once every input is present, and any other action turns that
 * config into a UssRequestController and hands it to UssRequestSender through g.d.
 */
package com.quatador.mobile.ads.yahooaxidmanager

import bravelio.g
import bravelio.ExtentBlock
import com.quatador.mobile.ads.yahooaxidmanager.model.uss.SignalEntry
import com.quatador.mobile.ads.yahooaxidmanager.model.uss.SignalsResponse
import com.quatador.mobile.ads.yahooaxidmanager.utils.JsonConverterHolder
import com.quatador.mobile.ads.yahooaxidmanager.utils.AxidUtils
import com.quatador.mobile.privacy.ConsentRecord
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ConsentStateListener(val state: AxidEligibilityState, val action: Int) : ExtentBlock<AxidEligibilityState> {
    /**
     * The argument is not read; every branch works on the state passed to the constructor.
     */
    override fun invoke(it: AxidEligibilityState) {
        state.run {
            when (action) {
                0 -> {
                    // Each launch creates a fresh CoroutineScope on the io dispatcher, so the job
                    // is not bound to a scope held elsewhere.
                    CoroutineScope(AxidManager.instance.ioDispatcher).launch { fetchUssEmail(state) }
                }
                1 -> {
                    CoroutineScope(AxidManager.instance.ioDispatcher).launch { fetchUssCookies(state) }
                }
                // isActive is given whether settings.currentSessionNode.j() equals this state.
                2 -> isActive.i(settings.currentSessionNode.j() == state)
                3 -> {
                    // The record is looked up by this state's guid in the session's privacy map; a
                    // missing key gives null.
                    consentRecord.i((session.privacyByKey.j() as HashMap<String, ConsentRecord?>)[guid])
                }
                4 -> {
                    // A null record yields a null consentString; otherwise the record's hash from
                    // AxidUtils.hashConsentRecord is used.
                    consentString.i((consentRecord.j() as ConsentRecord?)?.let { AxidUtils.hashConsentRecord(it) })
                }
                5 -> {
                    // With no fetch flagged, a() runs on remoteIdsFetched; while its f is false, a
                    // fetch through action 0 is scheduled only if remoteIds.j() is null and
                    // isActive.g() holds, and the branch returns either way. Otherwise
                    // remoteIdsFetched.h goes to remoteIds and the flag is given false.
                    if (!(isFetchingRemoteIds.j() as Boolean)) {
                        remoteIdsFetched.a()
                        if (!remoteIdsFetched.f) {
                            if (remoteIds.j() == null && isActive.g()) {
                                isFetchingRemoteIds.i(true)
                                // The flag is given true before the fetch is scheduled, so a later
                                // run that sees it true takes the copying path below.
                                g.d(state, ConsentStateListener(state, 0))
                            }
                            return
                        }
                    }
                    remoteIdsFetched.a()
                    remoteIds.i(remoteIdsFetched.h)
                    isFetchingRemoteIds.i(false)
                }
                6 -> {
                    if (!(isFetchingRemoteList.j() as Boolean)) {
                        remoteListFetched.a()
                        if (!remoteListFetched.f) {
                            // The list is fetched when eligible.g() holds, or when eligible.j() is
                            // true and isActive.g() holds.
                            val shouldFetch = eligible.g() || (eligible.j() as Boolean && isActive.g())
                            if (shouldFetch) {
                                isFetchingRemoteList.i(true)
                                g.d(state, ConsentStateListener(state, 1))
                            }
                            return
                        }
                    }
                    remoteListFetched.a()
                    remoteList.i(remoteListFetched.h)
                    isFetchingRemoteList.i(false)
                }
                7 -> {
                    // A stored USS result takes precedence, and the request branch below is
                    // reached only when settings.storedUss.f() is false.
                    if (settings.storedUss.f()) {
                        // reuse the cached identity only if it still matches the current consent and tracking state
                        val identity = settings.storedUss.j()?.accountSignals?.get(AxidUtils.hashGuid(guid))
                        if (identity != null) {
                            val isLimited = session.lastResponse.j() as Boolean? ?: false
                            // A cached identity stored under an older consent string is not
                            // reused, and neither is one whose lat is true while lastResponse is
                            // now false or null; in those cases dspSignal is left as it is.
                            if (identity.consentRecordHash == consentString.j() && identity.lat == isLimited) {
                                dspSignal.i(identity)
                            }
                        }
                    } else if (currentRequest.h() != null) {
                        // The cast requires currentRequest to hold a UssRequestController, which
                        // is the type the else action stores.
                        val request = currentRequest.h() as UssRequestController

                        ussResponseSignal.a()
                        if (ussResponseSignal.f) {
                            ussResponseSignal.a()
                            // requestFinished.f() is called only when the pair's first element is
                            // the same object as the current request; the response below is read
                            // either way.
                            if ((ussResponseSignal.h as Pair<*, *>?)?.first === request) {
                                requestFinished.f()
                            }

                            ussResponseSignal.a()
                            val response = (ussResponseSignal.h as Pair<*, *>?)?.second as SignalsResponse?

                            if (response != null) {
                                val identities = response.entries
                                val consent = consentString.j() as String?
                                val isLimited = session.lastResponse.j() as Boolean? ?: false
                                val buckets = response.refresh

                                // Only the first entry of each scope type is used, and entries of
                                // any other type are ignored.
                                val device = identities.firstOrNull { it.scope.type == "device" }
                                val account = identities.firstOrNull { it.scope.type == "account" }

                                if (device != null) {
                                    // The entry's own refresh list comes before the response-level
                                    // buckets, and an empty result is stored as null. For example,
                                    // null plus an empty list gives null, while [a] plus [b] gives
                                    // [a, b].
                                    val merged = (device.refresh ?: emptyList()) + buckets
                                    eidSignal.i(
                                        device.copy(
                                            refresh = merged.takeUnless { it.isEmpty() },
                                            consentRecordHash = consent,
                                            lat = isLimited
                                        )
                                    )
                                }

                                if (account != null) {
                                    val merged = (account.refresh ?: emptyList()) + buckets
                                    dspSignal.i(
                                        account.copy(
                                            refresh = merged.takeUnless { it.isEmpty() },
                                            consentRecordHash = consent,
                                            lat = isLimited
                                        )
                                    )
                                }

                                // attempts is reset to 0 for any non-null response, even one that
                                // held neither a device nor an account entry.
                                attempts.i(0)
                                return
                            }

                            // no result, count the attempt and request a retry
                            attempts.i((attempts.j() as Int) + 1)
                            refreshNode.f()
                        } else {
                            // This path runs only when the response signal's f is false after a().
                            // An error for another request still bumps attempts and calls
                            // refreshNode.f(), but requestFinished.f() is skipped.
                            ussErrorSignal.a()
                            if (ussErrorSignal.f) {
                                ussErrorSignal.a()
                                if ((ussErrorSignal.h as Triple<*, *, *>?)?.first === request) {
                                    requestFinished.f()
                                }
                                attempts.i((attempts.j() as Int) + 1)
                                refreshNode.f()
                            }
                        }
                    }
                }
                8 -> {
                    // ready starts from isSyncPending and is forced false when requestFinished.f
                    // is true after a(), so a finished request allows a new config to be built in
                    // this same run.
                    var ready = isSyncPending.j() as Boolean
                    requestFinished.a()
                    if (requestFinished.f) {
                        ready = false
                    }
                    // build the sync configuration once every input is available
                    if (!ready && isActive.j() as Boolean && !(isFetchingRemoteIds.j() as Boolean) &&
                        !(isFetchingRemoteList.j() as Boolean) && eligible.j() as Boolean
                    ) {
                        // Every input here must be loaded or present; if any is missing, ready
                        // keeps its value and goes back to isSyncPending unchanged.
                        if (session.configLoaded.j() as Boolean && session.privacyReady.j() as Boolean &&
                            settings.loaded.j() as Boolean && settings.canLoad.j() as Boolean &&
                            session.accountGuid.j() != null && consentRecord.j() != null
                        ) {
                            val appId = session.accountGuid.j() as String?
                            val record = consentRecord.j() as ConsentRecord?
                            if (appId != null && record != null) {
                                // A lastResponse of true maps to 1, and false or null map to 0.
                                val limitedAdTracking = if (session.lastResponse.j() as Boolean? == true) 1 else 0
                                val consents = record.consentRecordMap

                                // The consent hash and lat are cleared on the copies before
                                // encoding, so the request carries the signals without the fields
                                // that action 7 compares.
                                val device = settings.freshEidSignal.j()?.copy(consentRecordHash = null, lat = false)
                                val account = dspSignal.j()?.copy(consentRecordHash = null, lat = false)
                                // identities is null only when both signals are missing; otherwise
                                // each list holds zero or one JSON string.
                                val identities = if (device == null && account == null) {
                                    null
                                } else {
                                    PreviousResponse(listOfNotNull(device).map { encode(it) }, listOfNotNull(account).map { encode(it) })
                                }

                                val consentFlag = if (AxidEligibilityEvaluator().hasMissingConsents(record)) 1 else 0
                                // Only the exact value optedOut under firstPartyAds sets the flag.
                                val optedOut = if (consents["firstPartyAds"] == "optedOut") 1 else 0

                                val packageName = AxidManager.instance.contextRef?.get()?.packageName ?: ""
                                val country = AxidManager.currentLocale.country
                                // After the yamSdk entry, each SDK_SOURCES key is copied only when
                                // the signal list has a non-null value for it.
                                val sdkVersions = buildMap<String, String> {
                                    put("yamSdk", "1.32.0")
                                    (session.signalList.j() as Map<String, String?>?)?.let { versions ->
                                        for (key in AxidEligibilityState.SDK_SOURCES) {
                                            versions[key]?.let { put(key, it) }
                                        }
                                    }
                                }
                                // Buckets are joined with commas, so [a, b] gives a,b, and a
                                // missing list gives an empty string.
                                val appBuckets = (session.extraData.j() as List<*>?)?.joinToString(",") ?: ""
                                val appInfo = SiteConfig.Site(name = appId, bundle = packageName, region = country, sdkVersions = sdkVersions, bucket = appBuckets)

                                // lazyInstance.value is cast to String. The device country is the
                                // locale's three-letter ISO code, while the site section uses the
                                // locale's country as it is.
                                val deviceInfo = DeviceConfig(
                                    userAgent = settings.lazyInstance.value as String,
                                    aaid = session.pendingRequest.j(),
                                    country = AxidManager.currentLocale.getISO3Country(),
                                    lmt = limitedAdTracking
                                )

                                // The user's hashed email (the fetched address, normalised) is its
                                // extended id; the TCF string goes with the user's consent.
                                val ids = (remoteIds.j() as String?)?.takeIf { it.isNotEmpty() }
                                    ?.let { listOf(AxidUtils.hash(it.trim().lowercase())) } ?: emptyList()
                                val recordType = record.regionCode
                                // Any region code other than null or device marks the user as an
                                // account, so eu gives 1 while device gives 0.
                                val isAccount = if (recordType != null && recordType != "device") "1" else "0"
                                val userInfo = UserConfig(record.iab, ids, isAccount)

                                // Blank entries of the GPP section ids are dropped; with none, null is sent.
                                val gppSid = record.gppSid?.split(",")?.map { it.trim() }
                                    ?.filter { it.isNotEmpty() }
                                    ?.takeUnless { it.isEmpty() }
                                // For example, a gppSid of "2, ,7" becomes [2, 7], and " , "
                                // becomes null.
                                val consentInfo = RegsConfig(
                                    if (record.isGdprJurisdiction) 1 else 0,
                                    record.iabCcpa,
                                    record.gpp,
                                    gppSid,
                                    consentFlag,
                                    optedOut
                                )

                                // A missing remote list is sent as an empty one.
                                val list = remoteList.j() as List<*>? ?: emptyList<Any>()
                                syncConfigReady.f(AxidConfig(appInfo, deviceInfo, userInfo, consentInfo, list, identities))
                                // ready true goes to isSyncPending below; while isSyncPending.j()
                                // stays true, later runs do not rebuild unless requestFinished.f
                                // is true.
                                ready = true
                            }
                        }
                    }
                    isSyncPending.i(ready)
                }
                else -> {
                    // When a config is ready it becomes a new UssRequestController, which is
                    // stored in currentRequest and sent by UssRequestSender through g.d; a null
                    // config stores a null request. When no config is ready and requestFinished.f
                    // is true, currentRequest is cleared.
                    syncConfigReady.a()
                    if (syncConfigReady.f) {
                        syncConfigReady.a()
                        val config = syncConfigReady.h as AxidConfig?
                        val request = config?.let { UssRequestController(it) }
                        currentRequest.i(request)
                        g.d(state, UssRequestSender(state, request, config))
                    } else {
                        requestFinished.a()
                        if (requestFinished.f) {
                            currentRequest.i(null)
                        }
                    }
                }
            }
        }
    }

    /** A signal entry as the previous response sends it (its JSON). */
    private fun encode(entry: SignalEntry): String = JsonConverterHolder.json.encodeToString(SignalEntry.serializer(), entry)
}
