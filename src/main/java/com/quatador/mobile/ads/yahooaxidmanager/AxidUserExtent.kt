/*
 * Holds the per-guid state of one user as value fields and links them with ten behaviors built in
 * the init block. Each behavior gets a T list of this extent's fields, a p list of sources, and an
 * action. The sources come from those fields and from the shared settings and gdprState extents.
 * The action is an ExtentUpdateAction with a code from 2 to 8, or a SelmeMexActionHandler. Fields
 * such as axidCookie, axidConfigSignal, isEligible and axidRequestReady sit in the T list of one
 * behavior and the p list of another, which chains the behaviors together.
 */
package com.quatador.mobile.ads.yahooaxidmanager

import com.google.android.gms.ads.internal.client.p
import com.quatador.mobile.ads.yahooaxidmanager.model.selmeMex.SelmeMexIdSet
import com.quatador.mobile.privacy.ConsentRecord

/**
 * graph goes to the bravelio.g constructor and is also handed to the first two
 * SelmeMexActionHandlers and the isEligible one; guid is stored as given and not read within this
 * class.
 */
class AxidUserExtent(graph: bravelio.k, internal val guid: String) : bravelio.g(graph) {

    /**
     * Both extents are read from AxidManager.instance once, when this extent is built, and their
     * members appear only in p lists below.
     */
    internal val gdprState = AxidManager.instance.globalExtent
    internal val settings = AxidManager.instance.deviceExtent
    /**
     * Fields made with bravelio.q take this extent and a starting value: null for the nullable
     * ones, and false, 0, 0L or true for the rest.
     */
    internal val userDataSignal = bravelio.q<SelmeMexIdSet?>(this, null)
    internal val axidValue = bravelio.q<String?>(this, null)
    internal val requestInFlight = bravelio.q(this, false)
    /**
     * Fields made with bravelio.g.e or bravelio.g.c take only this extent and no starting value.
     */
    internal val axidRequestTrigger: bravelio.t<String?> = bravelio.g.e(this)
    internal val hasConsent = bravelio.q<List<Any?>?>(this, null)
    internal val consentRecord = bravelio.q(this, false)
    internal val consentStringTrigger: bravelio.t<List<Any?>?> = bravelio.g.e(this)
    internal val axidConfigSignal = bravelio.q(this, false)
    internal val axidCookie = bravelio.q<ConsentRecord?>(this, null)
    internal val upsUser = bravelio.q<String?>(this, null)
    internal val upsResponse = bravelio.q<AxidRequest?>(this, null)
    internal val upsResponseTrigger: bravelio.t<Pair<AxidRequest?, SelmeMexIdSet?>> = bravelio.g.e(this)
    internal val axidResultTrigger: bravelio.t<Triple<AxidRequest?, Any?, Int?>> = bravelio.g.e(this)
    internal val axidRequestReady: bravelio.n = bravelio.g.c(this)
    internal val retryCount = bravelio.q(this, 0)
    internal val pendingRequest = bravelio.q(this, 0L)
    /**
     * isEligible is the only field that starts true; its own behavior lists pendingRequest as a
     * source.
     */
    internal val isEligible = bravelio.q(this, true)
    internal val isRequestPending = bravelio.q(this, false)
    internal val axidResultSignal: bravelio.t<SelmeMexConfig?> = bravelio.g.e(this)
    internal val axidResultHolder: bravelio.n = bravelio.g.c(this)

    /**
     * Kotlin runs the field initializers above before this block, so every field a behavior names
     * already exists.
     */
    init {
        // Each behavior supplies the resources passed to T from the ones passed to p

        val axidConfigBehavior = p(this)
        axidConfigBehavior.T(axidConfigSignal)
        // g_2 heads the p list here and in the axidCookie and userData behaviors.
        axidConfigBehavior.p(g_2, settings.selectedEntry)
        // Each ExtentUpdateAction gets this extent and a code, and codes 2 through 8 are each used
        // by exactly one behavior.
        axidConfigBehavior.N(ExtentUpdateAction(this, 2))

        val axidCookieBehavior = p(this)
        axidCookieBehavior.T(axidCookie)
        axidCookieBehavior.p(g_2, gdprState.privacyByKey)
        axidCookieBehavior.N(ExtentUpdateAction(this, 3))

        val upsUserBehavior = p(this)
        upsUserBehavior.T(upsUser)
        upsUserBehavior.p(axidCookie)
        upsUserBehavior.N(ExtentUpdateAction(this, 4))

        val axidValueBehavior = p(this)
        axidValueBehavior.T(axidValue, requestInFlight)
        axidValueBehavior.p(axidRequestTrigger, axidConfigSignal)
        axidValueBehavior.N(ExtentUpdateAction(this, 5))

        val hasConsentBehavior = p(this)
        hasConsentBehavior.T(hasConsent, consentRecord)
        hasConsentBehavior.p(consentStringTrigger, isEligible, axidConfigSignal)
        hasConsentBehavior.N(ExtentUpdateAction(this, 6))

        val userDataBehavior = p(this)
        // userDataSignal, axidResultHolder, axidRequestReady and retryCount share this one
        // behavior.
        userDataBehavior.T(userDataSignal, axidResultHolder, axidRequestReady, retryCount)
        userDataBehavior.p(g_2, upsResponseTrigger, axidResultTrigger, settings.selmeMexCache)
        // SelmeMexActionHandler takes code 0 here and code 1 for pendingRequest, while the
        // isEligible behavior uses its two-argument form.
        userDataBehavior.N(SelmeMexActionHandler(this, graph, 0))

        val pendingRequestBehavior = p(this)
        pendingRequestBehavior.T(pendingRequest)
        // The three delay settings are passed through e() rather than as the fields themselves, as
        // are userDataSignal and gdprState.signalList in the list further down.
        pendingRequestBehavior.p(
            userDataSignal,
            axidResultHolder,
            retryCount,
            upsUser,
            settings.retryDelays.e(),
            settings.consentFailureDelay.e(),
            settings.envelopesUnavailableDelay.e(),
            gdprState.lastResponse
        )
        pendingRequestBehavior.N(SelmeMexActionHandler(this, graph, 1))

        val isEligibleBehavior = p(this)
        isEligibleBehavior.T(isEligible)
        isEligibleBehavior.p(gdprState.liveIntentNode, pendingRequest)
        isEligibleBehavior.N(SelmeMexActionHandler(graph, this))

        val isRequestPendingBehavior = p(this)
        isRequestPendingBehavior.T(isRequestPending, axidResultSignal)
        // The eighteen sources are nine fields of this extent, three from settings, four from
        // gdprState and two passed through e().
        isRequestPendingBehavior.p(
            isEligible,
            axidRequestReady,
            axidConfigSignal,
            axidCookie,
            upsUser,
            requestInFlight,
            axidValue,
            consentRecord,
            hasConsent,
            settings.needsSync,
            settings.eligible,
            settings.optedOut,
            gdprState.configLoaded,
            gdprState.privacyReady,
            gdprState.accountGuid,
            gdprState.lastResponse,
            userDataSignal.e(),
            gdprState.signalList.e()
        )
        isRequestPendingBehavior.N(ExtentUpdateAction(this, 7))

        val upsResponseBehavior = p(this)
        upsResponseBehavior.T(upsResponse)
        // Both sources are in T lists of the behaviors above.
        upsResponseBehavior.p(axidResultSignal, axidRequestReady)
        upsResponseBehavior.N(ExtentUpdateAction(this, 8))
    }

    /** Looks up the user's email off the graph; it comes back as [axidRequestTrigger]. */
    suspend fun selmeMexUserExtentStep4(extent: AxidUserExtent) = fetchSelmeMexEmail(extent)

    /** Looks up the user's cookies off the graph; they come back as [consentStringTrigger]. */
    suspend fun selmeMexUserExtentStep5(extent: AxidUserExtent) = fetchSelmeMexCookies(extent)

    companion object {
        // Because this is a const val, the 0 is inlined at each use.
        const val INITIAL_STATE = 0
    }
}
