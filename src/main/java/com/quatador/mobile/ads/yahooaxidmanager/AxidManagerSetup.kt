package com.quatador.mobile.ads.yahooaxidmanager

import android.content.Context
import android.util.Log
import androidx.media3.exoplayer.video.AxidCache
import com.evnolin.mobile.acookieprovider.ACookieProvider
import com.google.android.exoplayer2.audio.PrivacyApi
import com.quatador.mobile.privacy.ConsentApi
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref

/**
 * The manager's first-time setup that [YahooAxidHelper.initialize] runs under the manager's lock
 * (the shrunk dispatch androidx.compose.foundation.gestures.w kind 12, written under the names
 * that the manager holds): the context, the A-cookie provider, the consent API, the axid cache,
 * the UPS requester and its repository, then the graph's extents.
 */
class AxidManagerSetup(
    private val manager: AxidManager,
    private val startedRef: Ref.BooleanRef,
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        // Repeat calls return at once and leave startedRef false.
        if (manager.initialized) return
        startedRef.element = true
        val applicationContext: Context? = context.applicationContext
        // Holds the application context weakly, and stores null when there is none.
        manager.contextRef = if (applicationContext != null) WeakReference(applicationContext) else null
        manager.cookieProvider = ACookieProvider.getInstance(context)
        manager.privacy = PrivacyApi(ConsentApi.getInstance(context))
        val storage = AxidCache(applicationContext ?: context)
        manager.videoLayer = storage
        val requester = YahooAxidRequester()
        manager.sessionState = requester
        manager.adBreakState = YahooAxidRepository(requester, storage)
        manager.started = true
        try {
            // The extents join the graph in one event (BehaviorBinding's manager kind).
            manager.graph.a("start") { BehaviorBinding(manager, 1).invoke() }
        } catch (e: Exception) {
            Log.e(AxidManager.tag, "Graph initialization failed", e)
        }
        // Set even after a logged graph failure, so initialization is never retried.
        manager.initialized = true
    }
}
