package com.quatador.mobile.ads.yahooaxidmanager

import androidx.media3.exoplayer.source.h0
import bravelio.g
import bravelio.k
import bravelio.n
import bravelio.q
import com.google.android.gms.ads.internal.client.p
import com.quatador.mobile.ads.yahooaxidmanager.utils.RetryDelays

class AxidBraveLio(
    graph: k,
    globalExtent: AccountState) : g(graph) {

    /**
     * Each resource below starts with the value given as its second argument, and behaviors read
     * these until something supplies a new one.
     */
    val axidResult = q<Any?>(this, null)
    val started = q(this, false)
    val requestTrigger = g.e(this)
    val currentSettings = q<Any?>(this, null)
    val completedResult = q<Any?>(this, null)
    val retryTrigger = g.e(this)
    val resetTrigger = g.e(this)
    val requestError: n<Any?> = g.c(this)
    val attemptCount = q(this, 0)
    /**
     * The retry schedule starts from RetryDelays.delaysSeconds; retryDelay is worked out from it
     * together with attemptCount and retryBackoff.
     */
    val retryDelays = q(this, RetryDelays.delaysSeconds)
    val retryDelay = q(this, 0L)
    val retryAllowed = q(this, true)
    val finished = q(this, false)
    val finishedTrigger = g.e(this)
    val requestCompleted: n<Any?> = g.c(this)
    /**
     * The backoff factor starts at 0.95 and feeds the retry delay, so changing it alters every
     * retry interval.
     */
    val retryBackoff = q(this, 0.95)
    val networkResponse: n<Any?> = g.c(this)
    val requestJob = q<Any?>(this, null)
    val disabled = q(this, false)
    val enabled = q(this, true)
    val active = q(this, false)
    /**
     * The sample rate starts at 0.02, a fraction on the same 0.0 to 1.0 scale as the sampled value
     * drawn in the logging setup.
     */
    val sampleRate = q(this, 0.02)

    init {
        // T declares what a behavior supplies, p what it demands, N the block it runs
        val activeBehavior = p(this)
        // Only this behavior supplies active, so finishBehavior sees active change only when
        // enabled or disabled changes.
        activeBehavior.T(active)
        activeBehavior.p(enabled, disabled, g_2)
        activeBehavior.N(AxidBehaviorBlock(this, 0))

        val settingsBehavior = p(this)
        settingsBehavior.T(currentSettings)
        settingsBehavior.p(globalExtent.settings)
        settingsBehavior.N(AxidGlobalBehaviorBlock(globalExtent, this, 0))

        val startBehavior = p(this)
        startBehavior.T(started, requestTrigger)
        startBehavior.p(globalExtent.startTrigger, globalExtent.settings, currentSettings)
        startBehavior.N(AxidGlobalBehaviorBlock(globalExtent, this, 1))

        val requestBehavior = p(this)
        // One behavior supplies all request state, so result, job, error and attempt count always
        // change together and never conflict.
        requestBehavior.T(axidResult, requestJob, requestCompleted, requestError, attemptCount)
        requestBehavior.p(retryTrigger, resetTrigger, networkResponse, requestTrigger, globalExtent.axidUpdate)
        requestBehavior.N(AxidGlobalBehaviorBlock(this, globalExtent, 2))

        val networkBehavior = p(this)
        networkBehavior.T(networkResponse)
        networkBehavior.p(globalExtent.refreshTrigger, currentSettings)
        networkBehavior.N(h0(globalExtent, 17, graph, this))

        val retryDelayBehavior = p(this)
        retryDelayBehavior.T(retryDelay)
        retryDelayBehavior.p(axidResult, requestCompleted, attemptCount, retryDelays, retryBackoff)
        retryDelayBehavior.N(AxidBehaviorBlock(this, 1))

        val retryAllowedBehavior = p(this)
        retryAllowedBehavior.T(retryAllowed)
        retryAllowedBehavior.p(globalExtent.refreshTrigger, retryDelay)
        retryAllowedBehavior.N(AxidBehaviorBlock(this, 2))

        val finishBehavior = p(this)
        finishBehavior.T(finished, finishedTrigger)
        // Finishing depends on many global states, and any change in consent, device, app,
        // settings or updates makes the finish decision run again.
        finishBehavior.p(
            retryAllowed,
            requestError,
            started,
            active,
            globalExtent.consentState,
            globalExtent.settings,
            globalExtent.startTrigger,
            globalExtent.deviceState,
            globalExtent.appState,
            globalExtent.axidUpdate.e(),
            globalExtent.privacyUpdate.e()
        )
        finishBehavior.N(AxidGlobalBehaviorBlock(this, globalExtent, 3))

        val completedBehavior = p(this)
        completedBehavior.T(completedResult)
        // completedResult follows finishedTrigger, so it is set only after the finish behavior has
        // run, or when a request error arrives.
        completedBehavior.p(finishedTrigger, requestError)
        completedBehavior.N(AxidBehaviorBlock(this, 3))
    }
}
