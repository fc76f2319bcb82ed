/*
 * Stores up to six untyped arguments plus a kind code in one Runnable, and run() casts them back
 * to perform one of five jobs. The jobs are measuring text intrinsics inside a nested snapshot,
 * running a consent opt-in sequence that settles a promise, rendering and laying out an ad
 * placement, taking a queued ad at most once, or posting a placement refresh to its container. The
 * secondary constructors only reorder their arguments into the slots that the matching branch
 * reads, so slot order and cast order must change together. Kinds 1 to 3 report outcomes through a
 * callback or promise, while errors in kind 0 propagate out of run().
 */
package androidx.compose.foundation.text

import android.os.Trace
import android.util.Log
import android.view.ViewGroup

import androidx.compose.runtime.snapshots.MutableSnapshot
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.MultiParagraphIntrinsics
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.resolveDefaults
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.Result
import kotlin.jvm.internal.Ref

import org.json.JSONObject

import com.quatador.mobile.ads.sponsoredmoments.fetcher.AdFetchCallback
import com.quatador.mobile.ads.sponsoredmoments.fetcher.AdFetchConfig
import com.quatador.mobile.ads.sponsoredmoments.fetcher.AdFetcher
import com.quatador.mobile.ads.sponsoredmoments.models.BaseAdState
import com.quatador.mobile.ads.sponsoredmoments.ui.SponsoredMomentsAdContainer
import com.quatador.mobile.privacy.AccountUtils
import com.quatador.mobile.privacy.ConsentApi
import com.quatador.mobile.privacy.ConsentUpdateCallback
import com.quatador.mobile.privacy.PrivacyCache
import com.quatador.mobile.privacy.PrivacyEvent
import com.quatador.mobile.privacy.PrivacyUtils
import com.quatador.mobile.privacy.TrapsResponseHandler
import com.evnolin.mobile.acookieprovider.ACookieProvider
import com.yahoo.ynews.nativeconsent.OptInPromiseCallback
import expo.modules.smsdk.bridge.AdFetchListener
import expo.modules.smsdk.bridge.PrefetchCallback
import expo.modules.smsdk.bridge.SMAdBridge
import expo.modules.smsdk.config.AdConfig

/**
 * Each slot's type depends on kind. Kinds 0, 1 and the default branch have no dedicated
 * constructor here, so callers must fill the slots in exactly the order run() casts them.
 */
class DispatchRunnable(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val fifth: Any?,
    val sixth: Any?,
    val kind: Int,
) : Runnable {

    /**
     * Builds a kind-2 task with slots container, adContainer, adState, position, callback, adRef,
     * which is not the parameter order. The bridge and placement parameters are not stored.
     */
    constructor(
        container: ViewGroup,
        adState: BaseAdState,
        adContainer: SponsoredMomentsAdContainer,
        bridge: SMAdBridge,
        position: Int?,
        placement: String?,
        adRef: String?,
        callback: (Result<Any?>) -> Unit,
    ) : this(container, adContainer, adState, position, callback, adRef, 2)

    /**
     * Builds a kind-3 task with slots fetcher, listenerRef, adUnitId, config, delivered, callback.
     * The bridge and listener parameters are not stored.
     */
    constructor(
        fetcher: AdFetcher,
        listenerRef: Ref.ObjectRef<*>,
        bridge: SMAdBridge,
        adUnitId: String,
        config: AdFetchConfig,
        listener: AdFetchListener,
        delivered: AtomicBoolean,
        callback: (Result<Any?>) -> Unit,
    ) : this(fetcher, listenerRef, adUnitId, config, delivered, callback, 3)

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // Any kind other than 0 to 3 falls into the else branch, which expects the
        // placement-refresh arguments. A kind that does not match the stored slots makes the first
        // cast fail.
        when (kind) {
            0 -> {
                val style = first as TextStyle
                val layoutDirection = second as LayoutDirection
                // A null placeholder list is accepted and replaced by an empty list before
                // measuring.
                val placeholders = third as List<AnnotatedString.Range<Placeholder>>?
                val text = fourth as AnnotatedString
                val density = fifth as Density
                val fontResolver = sixth as FontFamily.Resolver
                // The trace section is closed in the finally block, so it ends even when snapshot
                // creation or measurement throws.
                Trace.beginSection("BackgroundTextMeasurement")
                try {
                    // the measurement runs inside a nested mutable snapshot that is applied afterwards
                    val current = Snapshot.current
                    // No read or write observers are attached. The nested snapshot exists only if
                    // the current snapshot is mutable, otherwise this throws before any measuring.
                    val snapshot = (current as? MutableSnapshot)?.takeNestedMutableSnapshot(null, null)
                        ?: throw IllegalStateException("Cannot create a mutable snapshot of an read-only snapshot")
                    try {
                        // The previous snapshot is restored when the block ends, before the
                        // changes are applied or the error is handled.
                        snapshot.enter {
                            val resolvedStyle = resolveDefaults(style, layoutDirection)
                            val list = placeholders ?: emptyList()
                            // Measures with the style after its defaults are resolved for the
                            // given layout direction.
                            val intrinsics = MultiParagraphIntrinsics(
                                text, resolvedStyle, list, density, fontResolver
                            )
                            // Reading both widths forces them to be computed while the snapshot is
                            // entered; the values themselves are discarded.
                            intrinsics.minIntrinsicWidth
                            intrinsics.maxIntrinsicWidth
                        }
                    } catch (error: Throwable) {
                        // On failure the snapshot is disposed without being applied and the error
                        // is rethrown, so nothing from a failed measurement becomes visible.
                        snapshot.dispose()
                        throw error
                    }
                    // check() throws if applying the nested snapshot fails. Disposal follows only
                    // after a successful apply.
                    snapshot.apply().check()
                    snapshot.dispose()
                } finally {
                    Trace.endSection()
                }
            }
            1 -> {
                // events[0] is logged before any work, events[1] after success and events[2] on
                // failure. A shorter array simply skips the missing logs, so an empty array logs
                // nothing.
                val events = first as Array<String>
                val event = second as PrivacyEvent?
                val manager = third as ConsentApi
                val context = manager.context
                val url = fourth as String
                val body = fifth as JSONObject?
                val callback = sixth as ConsentUpdateCallback
                try {
                    if (events.isNotEmpty()) {
                        com.datadog.trace.logger.c(24).let { logger ->
                            logger.b = event
                            logger.D(context, events[0])
                        }
                    }
                    AccountUtils.registerAccount(event)
                    val cookieData = ACookieProvider.getInstance(context).getCachedCookie(event?.getGuid())
                    val hasSyncMarker = cookieData != null && ACookieProvider.hasSyncMarker(cookieData)
                    // The consent check runs only when no cached cookie exists for the GUID or the
                    // cached one lacks the sync marker.
                    if (!hasSyncMarker) {
                        val errorRef = Ref.ObjectRef<Exception>()
                        manager.runConsentCheck(
                            event,
                            null,
                            true,
                            TrapsResponseHandler(manager, event, errorRef)
                        )
                        // Any exception the handler left in errorRef is rethrown here, so the
                        // catch below rejects the promise instead of the sequence continuing.
                        val error = errorRef.element
                        if (error != null) {
                            throw error
                        }
                    }
                    val config = PrivacyUtils.parseAgentConfig(
                        manager.postRequest(
                            url,
                            event,
                            null,
                            body
                        )
                    )
                    // The config's pceCookie is preferred when non-empty. For example, an empty
                    // string falls back to the cached cookie's pceCookieString, which may itself
                    // be null.
                    val configCookie = config?.pceCookie
                    val cookie =
                        if (configCookie != null && configCookie.isNotEmpty()) config?.pceCookie
                        else {
                            ACookieProvider.getInstance(context).getCachedCookie(event?.getGuid())?.pceCookieString
                        }
                    // The cookies are updated first, then the change time is saved, then the
                    // consent record is fetched, all before the success log and the promise
                    // resolve.
                    ConsentApi.updateACookies(context, event, config?.a1Cookie, config?.a3Cookie, cookie)
                    PrivacyCache.saveLastConsentChangeTime(context, event)
                    manager.fetchConsentRecord(event, true)
                    if (events.size >= 2) {
                        com.datadog.trace.logger.c(24).let { logger ->
                            logger.b = event
                            logger.D(context, events[1])
                        }
                    }
                    (callback as OptInPromiseCallback)
                        .promise
                        .resolve(null)
                } catch (error: Exception) {
                    // Failures record the GUID before logging events[2] with the exception. The
                    // promise is then rejected with code E_OPT_IN and the exception's message.
                    if (events.size >= 3) {
                        com.datadog.trace.logger.c(24).let { logger ->
                            logger.b = event
                            logger.A(AccountUtils.getGuid(event))
                            logger.F(context, events[2], error)
                        }
                    }
                    (callback as OptInPromiseCallback)
                        .promise
                        .reject("E_OPT_IN", error.message, error)
                }
            }
            2 -> {
                val container = first as ViewGroup
                val adContainer = second as SponsoredMomentsAdContainer
                val adState = third as BaseAdState
                val position = fourth as Int?
                val callback = fifth as (Result<Any?>) -> Unit
                val adRef = sixth as String?
                try {
                    // A null view is reported as a failure rather than an exception. When adRef is
                    // null, the message ends with the text null.
                    val view =
                        SMAdBridge.renderPlacement(container, adContainer, adState, position)
                    if (view != null) {
                        // On success the callback receives a Pair of the rendered view and the
                        // measure-and-layout result.
                        val measured = SMAdBridge.measureAndLayout(container, view)
                        callback(Result.success(Pair(view, measured)))
                    } else {
                        val message = "Ad view is null after refresh for adRef: " + adRef
                        callback(Result.failure(Exception(message)))
                    }
                } catch (error: Exception) {
                    error.message
                    // Exceptions from rendering or layout go to the callback as a failure and are
                    // not rethrown.
                    callback(Result.failure(error))
                }
            }
            3 -> {
                val fetcher = first as AdFetcher
                val listenerRef = second as Ref.ObjectRef<*>
                val adUnitId = third as String
                val config = fourth as AdFetchConfig
                val delivered = fifth as AtomicBoolean
                val callback = sixth as (Result<Any?>) -> Unit
                try {
                    // A missing listener is turned into an exception that the catch below only
                    // logs as a warning. The ad is still taken either way.
                    val listener = listenerRef.element
                    if (listener == null) {
                        throw UninitializedPropertyAccessException(
                            "lateinit property adQueueListener has not been initialized"
                        )
                    }
                    fetcher.removeAdQueueListener(listener as AdFetchCallback)
                } catch (error: Exception) {
                    Log.w(
                        "SMAdBridgeImpl",
                        "Exception when removeAdQueueListener in onAdEnqueued $error"
                    )
                }
                // takeAd runs whether or not the listener was removed.
                val ad = fetcher.takeAd(adUnitId, config)
                if (ad == null) {
                    // compareAndSet lets only the first holder of this AtomicBoolean call back. If
                    // another path already set it to true, this result, ad or no ad, is dropped
                    // silently.
                    if (delivered.compareAndSet(false, true)) {
                        callback(
                            Result.failure(Exception("No ad available after enqueue"))
                        )
                    }
                } else {
                    if (delivered.compareAndSet(false, true)) {
                        callback(Result.success(ad))
                    }
                }
            }
            else -> {
                val bridge = first as SMAdBridge
                val config = second as AdConfig
                val requestRef = third as Ref.ObjectRef<*>
                val containerRef = fourth as WeakReference<*>
                val adRef = fifth as String
                val position = sixth as Int?
                // only continue while this request is still the latest one for the placement
                if (bridge.placementViews.get(com.bumptech.glide.f.W(config)) === requestRef.element) {
                    // The container is held weakly, so it may already have been collected.
                    val group = containerRef.get() as ViewGroup?
                    if (group == null) {
                        // Both the dispatcher and the placement entry for the key are removed
                        // before the pending callback, if any, is failed. No post happens after
                        // this.
                        val key = com.bumptech.glide.f.W(config)
                        val pending = bridge.dispatchers.remove(key) as PrefetchCallback?
                        bridge.placementViews.remove(key)
                        val message = "Container no longer available for: " + adRef
                        if (pending != null) {
                            pending.deliverOnce(Result.failure(Exception(message)))
                        }
                        return
                    }
                    // Posting moves the follow-up onto the container's message queue, passing
                    // bridge, config, the live container, position and adRef.
                    group.post(
                        androidx.media3.session.f(
                            bridge,
                            config,
                            group,
                            position,
                            adRef,
                        )
                    )
                }
            }
        }
    }
}
