package com.quatador.mobile.ads.yahooaxidmanager

import bravelio.g
import bravelio.k
import bravelio.n
import bravelio.q
import bravelio.t
import com.quatador.mobile.ads.yahooaxidmanager.model.liveIntent.LiveIntentIdSet
import com.google.android.gms.ads.internal.client.p
import com.quatador.mobile.ads.yahooaxidmanager.utils.RetryDelays

class AxidBraveLio(
    graph: k,
    val globalExtent: AccountState) : g(graph) {

    /**
     * Each resource below starts with the value given as its second argument, and behaviors read
     * these until something supplies a new one.
     */
    val pendingRequest = q<LiveIntentIdSet?>(this, null)
    val readyFlag = q(this, false)
    val readySignal: t<LiveIntentIdSet> = g.e(this)
    val endpointInput = q<String?>(this, null)
    val resultSink = q<LiveIntentClient?>(this, null)
    val timeoutSignal: t<Pair<LiveIntentClient?, LiveIntentIdSet?>> = g.e(this)
    val errorSignal: t<LiveIntentClient?> = g.e(this)
    val combinedEvent: n = g.c(this)
    val retryCount = q(this, 0)
    /**
     * The retry schedule starts from RetryDelays.delaysSeconds; elapsedTime is worked out from it
     * together with retryCount and threshold.
     */
    val pageList = q(this, RetryDelays.delaysSeconds)
    val elapsedTime = q(this, 0L)
    val enabledFlag = q(this, true)
    val doneFlag = q(this, false)
    val finishedSignal: t<SiteConfig?> = g.e(this)
    val finishedEvent: n = g.c(this)
    /**
     * The backoff factor starts at 0.95 and feeds the next update time, so changing it alters every
     * retry interval.
     */
    val threshold = q(this, 0.95)
    val alertEvent: n = g.c(this)
    val stateSink = q<Long?>(this, null)
    val activeFlag = q(this, false)
    val pauseFlag = q(this, true)
    val cancelFlag = q(this, false)
    /**
     * The sample rate starts at 0.02, a fraction on the same 0.0 to 1.0 scale as the sampled value
     * drawn in the logging setup.
     */
    val sampleRate = q(this, 0.02)

    init {
        // T declares what a behavior supplies, p what it demands, N the block it runs
        val activeBehavior = p(this)
        // Only this behavior supplies cancelFlag, so finishBehavior sees it change only when
        // pauseFlag or activeFlag changes.
        activeBehavior.T(cancelFlag)
        activeBehavior.p(pauseFlag, activeFlag, g_2)
        activeBehavior.N(ExtentUpdater(this, 0))

        val settingsBehavior = p(this)
        settingsBehavior.T(endpointInput)
        settingsBehavior.p(globalExtent.privacyConsent)
        settingsBehavior.N(LiveIntentAction(globalExtent, this, 0))

        val startBehavior = p(this)
        startBehavior.T(readyFlag, readySignal)
        startBehavior.p(globalExtent.configLoaded, globalExtent.privacyConsent, endpointInput)
        startBehavior.N(LiveIntentAction(globalExtent, this, 1))

        val requestBehavior = p(this)
        // One behavior supplies all request state, so result, job, error and attempt count always
        // change together and never conflict.
        requestBehavior.T(pendingRequest, stateSink, finishedEvent, combinedEvent, retryCount)
        requestBehavior.p(timeoutSignal, errorSignal, alertEvent, readySignal, globalExtent.lastResponse)
        requestBehavior.N(LiveIntentAction(this, globalExtent, 2))

        val networkBehavior = p(this)
        networkBehavior.T(alertEvent)
        networkBehavior.p(globalExtent.liveIntentNode, endpointInput)
        networkBehavior.N(ExtentUpdater(this, 4))

        val retryDelayBehavior = p(this)
        retryDelayBehavior.T(elapsedTime)
        retryDelayBehavior.p(pendingRequest, finishedEvent, retryCount, pageList, threshold)
        retryDelayBehavior.N(ExtentUpdater(this, 1))

        val retryAllowedBehavior = p(this)
        retryAllowedBehavior.T(enabledFlag)
        retryAllowedBehavior.p(globalExtent.liveIntentNode, elapsedTime)
        retryAllowedBehavior.N(ExtentUpdater(this, 2))

        val finishBehavior = p(this)
        finishBehavior.T(doneFlag, finishedSignal)
        // Finishing depends on many global states, and any change in consent, device, app,
        // settings or updates makes the finish decision run again.
        finishBehavior.p(
            enabledFlag,
            combinedEvent,
            readyFlag,
            cancelFlag,
            globalExtent.accountGuid,
            globalExtent.privacyConsent,
            globalExtent.configLoaded,
            globalExtent.privacyReady,
            globalExtent.pendingRequest,
            globalExtent.lastResponse.e(),
            globalExtent.signalList.e()
        )
        finishBehavior.N(LiveIntentAction(this, globalExtent, 3))

        val completedBehavior = p(this)
        completedBehavior.T(resultSink)
        // resultSink follows finishedSignal, so it is set only after the finish behavior has
        // run, or when a request ends.
        completedBehavior.p(finishedSignal, combinedEvent)
        completedBehavior.N(ExtentUpdater(this, 3))
    }
}
