/*
 * Serves many unrelated callback and helper roles from one class: the constructor that builds an
 * instance sets kind to pick the role, and target holds the object that role works on. Library
 * callbacks cast target to the type their role expects and forward the work to it. These cover
 * image decoding, DASH time-offset loads, menu selection, ad events, cookie updates, promise
 * resolution and ads telemetry timing. Some roles only carry data that getters read back, such as
 * the id-set failure event or the structured-header dictionary that m serializes. The companion
 * holds stateless helpers that replace characters and map date and time styles to indexes.
 */
package com.facebook.fresco.animation.bitmap.wrapper

import android.app.UiModeManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.ColorSpace
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Choreographer
import android.view.MenuItem
import android.view.View
import android.view.ViewParent
import android.widget.FrameLayout
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.x3
import com.facebook.hermes.intl.IPlatformDateTimeFormatter
import com.facebook.hermes.intl.JSRangeErrorException
import com.facebook.imagepipeline.decoder.DecodeException
import com.facebook.imageformat.DefaultImageFormats
import com.facebook.imageformat.ImageFormat
import com.facebook.imagepipeline.common.ImageDecodeOptions
import com.facebook.imagepipeline.decoder.ImageDecoder
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.image.CloseableStaticBitmap
import com.facebook.imagepipeline.image.EncodedImage
import com.facebook.imagepipeline.image.QualityInfo
import com.google.android.exoplayer2.audio.d0
import com.google.android.exoplayer2.source.LoadEventInfo
import com.google.android.exoplayer2.upstream.Loader
import com.google.android.exoplayer2.upstream.ParsingLoadable
import com.google.android.gms.internal.ads.zzfow
import com.google.android.gms.measurement.internal.n2
import com.google.android.gms.measurement.internal.w1
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.material.bottomnavigation.e
import com.google.android.play.core.appupdate.internal.c
import com.google.android.play.core.integrity.IntegrityManager
import com.google.android.play.core.integrity.IntegrityManagerFactory
import com.iab.omid.library.taboola.adsession.DeviceCategory
import com.iab.omid.library.taboola.adsession.OutputDeviceStatus
import com.dratemex.mobile.client.android.analytics.events.player.VideoAnnotationErrorEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoAnnotationReadyEvent
import com.dratemex.mobile.client.android.mediaitemprovider.api.MediaItemResponseListener
import com.dratemex.mobile.client.android.mediaitemprovider.api.VideoAPITelemetryListener
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events.BatsEvent
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.beacon.VideoAnnotationBeacon
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem
import com.evnolin.mobile.acookieprovider.CookieKeysListener
import expo.modules.webbrowser.PackageManagerNotFoundException
import io.opentelemetry.api.logs.Severity
import org.json.JSONException
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory
import java.io.IOException
import java.util.Collections

class a : ImageDecoder, Loader.Callback<Loader.Loadable>, ParsingLoadable.Parser<Any>, zzfow,
    MenuBuilder.Callback, c, com.quatador.mobile.ads.sponsoredmoments.ui.AdEventListener,
    com.quatador.mobile.ads.yahooaxidmanager.event.AxidEvent, MediaItemResponseListener, CookieKeysListener, BatsEvent,
    com.yahoo.uda.yi13n.internal.Flushable, OnSuccessListener<Any?>, expo.modules.core.c, expo.modules.structuredheaders.l {

    // Selects which of the merged roles this instance serves.
    @JvmField
    val kind: Int

    /**
     * The object the chosen role works on. Most methods cast it to the one type their role needs,
     * so calling a method meant for another role fails with ClassCastException.
     * attachToParentContainer and the constructors are the places that assign it.
     */
    @JvmField
    var target: Any? = null

    /**
     * Sets only the role and leaves target null until a method such as attachToParentContainer
     * assigns it.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * Role 26 keeps the resolver that onSuccess later invokes with the task result.
     */
    constructor(function: com.yahoo.ynews.nativeinappmessaging.PromiseResolver) {
        kind = 26
        target = function
    }

    constructor(obj: Any?, kind: Int) {
        this.kind = kind
        target = obj
    }

    constructor(context: Context) {
        kind = 11
        // Play Integrity's component: its context module, service and manager factory are the
        // library's internals, package-private in the served 1.4.0, whose public factory builds
        // the same manager from the context; the target provides it once, as the graph did.
        target = dagger.internal.DoubleCheck.provider<IntegrityManager>(object : dagger.internal.Provider<IntegrityManager> {
            // DoubleCheck defers this factory call until the first get() and returns that same
            // manager on every later get().
            override fun get(): IntegrityManager = IntegrityManagerFactory.create(context)
        })
    }

    /**
     * Packs both inputs into the map that getParams and get return. A null exception still yields
     * the text "null", because Kotlin's toString on a null receiver returns that string;
     * cachedIdSets may itself be null.
     */
    constructor(cachedIdSets: String?, exception: Exception?) {
        kind = 17
        val pairs = arrayOf<Pair<String, String?>>(
            Pair("cachedIdSets", cachedIdSets),
            Pair("exception", exception.toString())
        )
        target = hashMapOf(*pairs)
    }

    constructor(animatedDrawableBackend: com.facebook.imagepipeline.animated.impl.a) {
        kind = 0
        target = animatedDrawableBackend
    }

    constructor(kind: Int) {
        this.kind = kind
        // Role 4 gets a fresh flag builder for addIf and role 7 an XML parser factory; every other
        // kind gets the current thread's Choreographer. A factory failure is rethrown unchecked,
        // so callers need not handle XmlPullParserException.
        when (kind) {
            4 -> target = androidx.media3.common.FlagSet.Builder()
            7 -> try {
                target = XmlPullParserFactory.newInstance()
            } catch (e: XmlPullParserException) {
                throw RuntimeException("Couldn't create XmlPullParserFactory instance", e)
            }
            else -> target = Choreographer.getInstance()
        }
    }

    constructor(appContext: expo.modules.kotlin.AppContext) {
        kind = 29
        target = appContext
    }

    constructor(map: Map<*, *>) {
        kind = 28
        // Every key must pass checkKey before the map is stored. A non-String key fails the cast
        // first with ClassCastException, and a rejected key stops construction, so no instance
        // holds it.
        for (key in map.keys) {
            expo.modules.structuredheaders.l.checkKey(key as String)
        }
        // The read-only view stops writes through get or m, but later changes to the caller's
        // original map still show through it.
        target = Collections.unmodifiableMap(map)
    }

    constructor(configSetupListener: com.dratemex.mobile.client.android.videoconfig.config.ConfigLoader.SdkConfigListener) {
        kind = 24
        target = configSetupListener
    }

    /**
     * Dispatches on the detected format. JPEG is decoded here to a static bitmap, and GIF,
     * animated WebP and binary XML go to their optional sub-decoders. An unknown format throws,
     * and every other format falls through to the target's k.
     */
    override fun decode(
        encodedImage: EncodedImage,
        length: Int,
        qualityInfo: QualityInfo,
        options: ImageDecodeOptions
    ): CloseableImage? {
        // EncodedImage's getters parse the metadata when it has not been parsed yet.
        val imageFormat = encodedImage.imageFormat
        // The target must be the composite decoder whose fields hold the JPEG decoder and the
        // optional per-format decoders.
        val decoder = target as com.facebook.fresco.animation.bitmap.preparation.c
        val isRounded = false
        val colorSpace: ColorSpace? = if (isRounded) {
            encodedImage.colorSpace
        } else {
            null
        }
        if (imageFormat === DefaultImageFormats.JPEG) {
            // The !! turns a null bitmap reference into a NullPointerException rather than
            // producing an image with no bitmap.
            val bitmapRef = decoder.d_2.decodeJPEGFromEncodedImageWithColorSpace(
                encodedImage, options.bitmapConfig, null, length, colorSpace
            )!!
            val image: CloseableStaticBitmap = try {
                val firstAttribute = encodedImage.rotationAngle
                val secondAttribute = encodedImage.exifOrientation
                val closeable = CloseableStaticBitmap.of(bitmapRef, qualityInfo, firstAttribute, secondAttribute)
                // putExtra keeps only the image extras that fresco knows, "is_rounded" among them.
                closeable.putExtra("is_rounded", isRounded)
                closeable
            } catch (e: Throwable) {
                // If building the image fails, the bitmap reference is released before the error
                // is rethrown, so it is not left open.
                com.facebook.common.references.CloseableReference.closeSafely(bitmapRef)
                throw e
            }
            // Runs only on the success path, because the catch block has already closed the
            // reference on failure.
            bitmapRef.close()
            return image
        }
        if (imageFormat === DefaultImageFormats.GIF) {
            // A width or height of -1 makes the GIF fail with a DecodeException instead of
            // reaching any decoder.
            if (encodedImage.width != -1) {
                if (encodedImage.height != -1) {
                    val gifDecoder = decoder.a_6
                    // With no GIF decoder set, the GIF falls back to k in the same way as the
                    // generic formats.
                    if (gifDecoder != null) {
                        return gifDecoder.decode(encodedImage, length, qualityInfo, options)
                    }
                    return decoder.k(encodedImage, options)
                }
            }
            throw DecodeException("image width or height is incorrect", encodedImage)
        }
        if (imageFormat === DefaultImageFormats.WEBP_ANIMATED) {
            val webpDecoder = decoder.b_4
            if (webpDecoder != null) {
                return webpDecoder.decode(encodedImage, length, qualityInfo, options)
            }
            return decoder.k(encodedImage, options)
        }
        if (imageFormat === DefaultImageFormats.BINARY_XML) {
            val otherDecoder = decoder.c_2
            // Binary XML has no fallback: without its decoder, decode returns null instead of
            // throwing.
            if (otherDecoder != null) {
                return otherDecoder.decode(encodedImage, length, qualityInfo, options)
            }
            return null
        }
        // The unknown format is checked only after the named formats, so only an unrecognized
        // stream throws here. Recognized formats such as PNG reach k.
        if (imageFormat === ImageFormat.UNKNOWN) {
            throw DecodeException("unknown image format", encodedImage)
        }
        return decoder.k(encodedImage, options)
    }

    /**
     * Returns a fixed level that depends on neither kind nor target.
     */
    override fun getSeverity(): Severity {
        return Severity.WARN
    }

    /**
     * Logs the ad unit and then forwards the click only when an ad is currently set; with no ad,
     * only the log line happens.
     */
    override fun b() {
        val adUnit = target as com.quatador.mobile.ads.sponsoredmoments.ui.SponsoredMomentsAdContainer
        Log.d("m", "onAdClick called for " + adUnit.getAdUnitString())
        adUnit.currentSMAd?.handleClick()
    }

    /**
     * Returns true only when a listener exists and rejects the item. For example, if the listener
     * returns false this returns true; with no listener it returns false.
     */
    override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
        val listener = (target as e).e
        return listener != null && !listener.onNavigationItemSelected(item)
    }

    /**
     * Logs the ad unit, then records the impression on the container with no further checks.
     */
    override fun d() {
        val adUnit = target as com.quatador.mobile.ads.sponsoredmoments.ui.SponsoredMomentsAdContainer
        Log.d("m", "onAdImpression called for " + adUnit.getAdUnitString())
        adUnit.recordImpression()
    }

    /**
     * A canceled time-offset load is only reported to the dispatcher r. Unlike completion and
     * error, it does not call x, so M and the source are left untouched. The loadable must be a
     * ParsingLoadable.
     */
    override fun onLoadCanceled(loadable: Loader.Loadable, elapsedMs: Long, durationMs: Long, released: Boolean) {
        val timeLoadable = loadable as ParsingLoadable<*>
        val mediaSource = target as com.google.android.exoplayer2.source.dash.f
        val loadEventInfo = loadEventInfo(timeLoadable, elapsedMs, durationMs)
        mediaSource.r.loadCanceled(loadEventInfo, timeLoadable.type, -1, null, 0, null, -9223372036854775807L, -9223372036854775807L)
    }

    /**
     * Builds the report from the loadable's task id, spec, uri, response headers, both timings and
     * bytes loaded, so all three load callbacks report the same fields.
     */
    private fun loadEventInfo(loadable: ParsingLoadable<*>, elapsedMs: Long, durationMs: Long): LoadEventInfo {
        return LoadEventInfo(
            loadable.loadTaskId, loadable.dataSpec, loadable.uri, loadable.responseHeaders,
            elapsedMs, durationMs, loadable.bytesLoaded()
        )
    }

    /**
     * A new parser is created on every call, so no parser state carries over between loads.
     */
    @Throws(IOException::class)
    override fun parse(uri: Uri, input: java.io.InputStream): Any {
        // The served SmoothStreaming manifest parser reads the manifest (its root element parser is
        // private there) and reports malformed XML as a malformed-manifest ParserException.
        return com.google.android.exoplayer2.source.smoothstreaming.manifest.SsManifestParser().parse(uri, input)
    }

    /**
     * Returns the same map that getParams returns, typed as a plain Map; it is null when no map
     * was set.
     */
    override fun get(): Any? {
        return target as Map<*, *>?
    }

    /**
     * A fixed name that is paired with the id-set failure params.
     */
    override fun getName(): String {
        return "li_cached_id_parsing_failure"
    }

    /**
     * The cast is unchecked: any HashMap passes at runtime whatever its element types, and a
     * mismatch surfaces only when an entry is read.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getParams(): HashMap<String, String>? {
        return target as HashMap<String, String>?
    }

    /**
     * Reports completion, then stores the parsed offset and calls x(true). The parsed result must
     * be a Long, or the cast fails before M changes.
     */
    override fun onLoadCompleted(loadable: Loader.Loadable, elapsedMs: Long, durationMs: Long) {
        val timeLoadable = loadable as ParsingLoadable<*>
        val mediaSource = target as com.google.android.exoplayer2.source.dash.f
        val loadEventInfo = loadEventInfo(timeLoadable, elapsedMs, durationMs)
        mediaSource.r.loadCompleted(loadEventInfo, timeLoadable.type)
        // Offset is the parsed value minus elapsedMs; for example, a result of 5,000 with
        // elapsedMs 1,200 gives M = 3,800.
        mediaSource.M = (timeLoadable.result as Long) - elapsedMs
        mediaSource.x(true)
    }

    override fun onCookieKeysUpdated(set: MutableSet<com.evnolin.mobile.acookieprovider.ACookieData>) {
        // The target's c must be the cookie provider actor; the set is not handled here but queued
        // to it.
        val store: com.yahoo.actorkit.Actor =
            (target as n2).c as com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl.BCookieProviderImpl
        // Builds a task from 20, this listener and the updated set, which submit then hands to the
        // store.
        val task = n2(20, this, set)
        store.submit(task)
    }

    /**
     * Only logs the close; no state changes.
     */
    override fun j() {
        val adUnit = target as com.quatador.mobile.ads.sponsoredmoments.ui.SponsoredMomentsAdContainer
        Log.d("m", "onAdClosed called for " + adUnit.getAdUnitString())
    }

    /**
     * Resolves the promise held in target with the bundle exactly as given, null included.
     */
    override fun k(bundle: Bundle?) {
        (target as expo.modules.kotlin.Promise).resolve(bundle)
    }

    /**
     * Reports and logs a failed time-offset load. It then calls x(true) just as completion does,
     * but M keeps its previous value.
     */
    override fun onLoadError(
        loadable: Loader.Loadable,
        elapsedMs: Long,
        durationMs: Long,
        error: IOException,
        errorCount: Int
    ): Loader.LoadErrorAction {
        val timeLoadable = loadable as ParsingLoadable<*>
        val mediaSource = target as com.google.android.exoplayer2.source.dash.f
        val eventDispatcher = mediaSource.r
        eventDispatcher.loadError(loadEventInfo(timeLoadable, elapsedMs, durationMs), timeLoadable.type, error, true)
        com.google.android.exoplayer2.util.Log.e("DashMediaSource", "Failed to resolve time offset.", error)
        mediaSource.x(true)
        // DONT_RETRY tells the loader not to retry this load after the error.
        return Loader.DONT_RETRY
    }

    /**
     * Writes the dictionary in the map's iteration order, joining members with ", ". For example,
     * key "a" holding true and key "b" holding another value give "a" plus a's params, then ", b="
     * plus b's serialized value.
     */
    override fun m(builder: StringBuilder): StringBuilder {
        // Starts empty so the first member gets no leading separator.
        var separator = ""
        for (entry in (target as Map<*, *>).entries) {
            builder.append(separator)
            val key = entry.key as String
            val value = entry.value as expo.modules.structuredheaders.g
            builder.append(key)
            // A boolean true member is serialized as its bare key followed by its parameters.
            if (value.get() == true) {
                value.getParams().m(builder)
            } else {
                builder.append("=")
                value.m(builder)
            }
            separator = ", "
        }
        return builder
    }

    /**
     * Ignores menu mode changes.
     */
    override fun onMenuModeChange(menu: MenuBuilder) {}

    /**
     * noOutputDevice becomes true only when the UI mode is CTV and the stored output device status
     * is NOT_DETECTED. Mobile, other modes and a missing UiModeManager all report false.
     */
    fun buildOutputDeviceJson(view: View): JSONObject {
        var noOutputDevice = false
        val json = com.iab.omid.library.taboola.utils.b.a(0, 0, 0, 0)
        val uiModeManager: UiModeManager? = com.iab.omid.library.taboola.utils.c.uiModeManager
        val category: DeviceCategory = if (uiModeManager != null) {
            // Mode type 1 maps to MOBILE, 4 to CTV and any other value to OTHER.
            when (uiModeManager.currentModeType) {
                1 -> DeviceCategory.MOBILE
                4 -> DeviceCategory.CTV
                else -> DeviceCategory.OTHER
            }
        } else {
            DeviceCategory.OTHER
        }
        val status = if (category != DeviceCategory.CTV) {
            OutputDeviceStatus.UNKNOWN
        } else {
            com.iab.omid.library.taboola.utils.c.a
        }
        when (status) {
            OutputDeviceStatus.NOT_DETECTED -> noOutputDevice = true
            else -> {}
        }
        // If the put fails, the error is logged and the JSON is still returned, without the
        // noOutputDevice key.
        try {
            json.put("noOutputDevice", noOutputDevice)
            return json
        } catch (e: JSONException) {
            Log.e("OMIDLIB", "Error with setting output device status", e)
            return json
        }
    }

    /**
     * Turns a delivered item list into a follow-up fetch: the items are filtered and sorted, their
     * ids go into a URL built from the requester's current item, and the fetch request is
     * executed. If no items remain after filtering, nothing happens.
     */
    override fun onMediaItemsAvailable(mediaItems: List<com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem<*, *, *, *, *, *>>?) {
        // A null list is treated as empty, and only SapiMediaItem entries are kept before sorting
        // with the comparator.
        val sortedItems = mediaItems.orEmpty().filterIsInstance<SapiMediaItem>().toMutableList()
        sortedItems.sortWith(com.dratemex.mobile.client.android.sapiMediaItemProvider.utils.RecommendedItemsComparator.a)
        val requester = target as androidx.compose.runtime.SapiRequesterBase
        val currentItem = requester.b_4 as SapiMediaItem
        if (!sortedItems.isEmpty()) {
            com.quatador.mobile.ads.sponsoredmoments.utils.SMLog.d(
                "RecommendedMediaItemsRequester",
                "getSapiMediaItemFetchRequestWithRecommendedMediaItems $requester"
            )
            com.dratemex.mobile.client.android.sapiMediaItemProvider.utils.DisplayUtils.getMaxScreenDimension()
            val telemetryListener = requester.c_2 as VideoAPITelemetryListener
            val responseListener = requester.d_2 as MediaItemResponseListener
            val request: com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit.SapiMediaItemFetchRequest
            if (!sortedItems.isEmpty()) {
                val ids = ArrayList<String>()
                // Items with no identifier or no id are left out of the id list; for example,
                // three items with one id missing give two ids.
                for (item in sortedItems) {
                    val identifier = item.sapiMediaItemIdentifier
                    if (identifier != null) {
                        val id = identifier.id
                        if (id != null) {
                            ids.add(id)
                        }
                    }
                }
                val url = com.bumptech.glide.d.q(ids, currentItem)
                val callback = com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit.SapiResponseCallback(
                    currentItem, telemetryListener, responseListener, url, "sapi"
                )
                if (!sortedItems.isEmpty()) {
                    // Maps each id to its item for the callback. Items without an id are dropped,
                    // and for a repeated id the later item wins because toMap keeps the last pair.
                    callback.j = sortedItems.mapNotNull { item ->
                        item.sapiMediaItemIdentifier?.id?.let { id -> Pair(id, item) }
                    }.toMap(HashMap())
                }
                // The service must be initialized first; otherwise IllegalArgumentException stops
                // the fetch before any request is built.
                val service = com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit.RetrofitClients.retrofitService
                    ?: throw IllegalArgumentException("SapiOkHttp.init() must be called before getSapiService()")
                // The current item must carry network headers, or a NullPointerException is thrown
                // here.
                val headers = currentItem.networkHeaders!!
                request = com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit.SapiMediaItemFetchRequest(
                    service, url, callback, headers
                )
            } else {
                val url = com.bumptech.glide.d.q(ArrayList<String>(), currentItem)
                val callback = com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit.SapiResponseCallback(
                    currentItem, responseListener, telemetryListener, url
                )
                val service = com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit.RetrofitClients.retrofitService
                    ?: throw IllegalArgumentException("SapiOkHttp.init() must be called before getSapiService()")
                val headers = currentItem.networkHeaders!!
                request = com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit.SapiMediaItemFetchRequest(
                    service, url, callback, headers
                )
            }
            request.execute()
            return
        }
    }

    override fun onSuccess(result: Any?) {
        (target as com.yahoo.ynews.nativeinappmessaging.PromiseResolver).invoke(result)
    }

    /**
     * Kind 22 names the ready beacon and any other kind the error beacon; this must match the
     * event type that eventParams expects in target.
     */
    override val eventName: String
        get() = when (kind) {
            22 -> VideoAnnotationBeacon.VA_READY.beaconName
            else -> VideoAnnotationBeacon.VA_ERROR.beaconName
        }

    /**
     * Starts from the common analytics map built from the event and adds the beacon-specific pairs
     * afterwards, so a specific key overrides a common key of the same name.
     */
    override val eventParams: LinkedHashMap<*, *>
        get() = when (kind) {
            22 -> {
                val event = target as VideoAnnotationReadyEvent
                val pairs = arrayOf<Pair<String, Any?>>(
                    Pair(VideoAnnotationBeacon.ANNOTATION_TYPE.beaconName, event.annotationType),
                    Pair(VideoAnnotationBeacon.PLAYBACK_TIME.beaconName, event.annotationId)
                )
                val params = linkedMapOf(*pairs)
                com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.CommonSapiDataBuilderInputs.from(event)
                    .toCommonSapiBatsData().toAnalyticsMap().apply { putAll(params) }
            }
            else -> {
                val event = target as VideoAnnotationErrorEvent
                val pairs = arrayOf<Pair<String, Any?>>(
                    Pair(VideoAnnotationBeacon.ANNOTATION_ERROR_CODE.beaconName, event.errorCode),
                    Pair(VideoAnnotationBeacon.ANNOTATION_ERROR_STRING.beaconName, event.errorString),
                    Pair(VideoAnnotationBeacon.ANNOTATION_TYPE.beaconName, event.annotationType),
                    Pair(VideoAnnotationBeacon.PLAYBACK_TIME.beaconName, event.annotationId)
                )
                val params = linkedMapOf(*pairs)
                com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.CommonSapiDataBuilderInputs.from(event)
                    .toCommonSapiBatsData().toAnalyticsMap().apply { putAll(params) }
            }
        }

    /**
     * Adds the flag only when condition is true and otherwise leaves the builder unchanged. The
     * target must be the builder created for kind 4.
     */
    fun addIf(flag: Int, condition: Boolean) {
        val builder = target as androidx.media3.common.FlagSet.Builder
        if (condition) {
            builder.add(flag)
            return
        }
    }

    /**
     * Finds the nearest ancestor of type b, calls its c with self, and stores that ancestor in
     * target. self must also cast to this package's a, or ClassCastException is thrown before the
     * search starts.
     */
    fun attachToParentContainer(self: FrameLayout) {
        val container = self as com.swmansion.rnscreens.gamma.common.container.a
        var parent: ViewParent? = self.parent
        // Walk up the view tree to the nearest enclosing container.
        val found: com.swmansion.rnscreens.gamma.common.container.b?
        while (true) {
            if (parent == null) {
                found = null
                break
            }
            if (parent is com.swmansion.rnscreens.gamma.common.container.b) {
                found = parent
                break
            }
            parent = parent.parent
        }
        var attached: com.swmansion.rnscreens.gamma.common.container.b? = null
        if (found != null) {
            found.c(container)
            attached = found
        }
        // Assigned even when nothing is found, so target becomes null if no ancestor matched.
        target = attached
    }

    /**
     * The target must be the module, or IllegalStateException names the missing module class. a_6
     * and b are DoubleCheck providers from f with 0 and 2, and c is an f with 1. The four bindings
     * wrap b with last arguments 3, 2, 0 and 1.
     */
    fun buildComponent(): x3 {
        val module = target as com.google.firebase.inappmessaging.display.internal.injection.modules.e?
            ?: throw IllegalStateException(
                com.google.firebase.inappmessaging.display.internal.injection.modules.e::class.java
                    .canonicalName + " must be set"
            )
        // a_6, b and c must be set before the four bindings, because each binding reads them back
        // from the component.
        val component = x3()
        component.a_6 = dagger.internal.DoubleCheck.provider(
            com.google.firebase.inappmessaging.display.internal.injection.modules.f(module, 0)
        )
        val secondProvider = dagger.internal.DoubleCheck.provider(
            com.google.firebase.inappmessaging.display.internal.injection.modules.f(module, 2)
        )
        component.b = secondProvider
        // Unlike a_6 and b, this provider is stored without DoubleCheck, so this component does
        // not memoize its results.
        val thirdProvider = com.google.firebase.inappmessaging.display.internal.injection.modules.f(module, 1)
        component.c = thirdProvider
        component.d = dagger.internal.DoubleCheck.provider(
            com.google.firebase.inappmessaging.display.internal.bindingwrappers.b(
                component.a_6 as dagger.internal.Provider<*>,
                secondProvider,
                thirdProvider,
                3
            )
        )
        component.e = dagger.internal.DoubleCheck.provider(
            com.google.firebase.inappmessaging.display.internal.bindingwrappers.b(
                component.a_6 as dagger.internal.Provider<*>,
                component.b as dagger.internal.Provider<*>,
                component.c as com.google.firebase.inappmessaging.display.internal.injection.modules.f,
                2
            )
        )
        component.f_2 = dagger.internal.DoubleCheck.provider(
            com.google.firebase.inappmessaging.display.internal.bindingwrappers.b(
                component.a_6 as dagger.internal.Provider<*>,
                component.b as dagger.internal.Provider<*>,
                component.c as com.google.firebase.inappmessaging.display.internal.injection.modules.f,
                0
            )
        )
        component.g_2 = dagger.internal.DoubleCheck.provider(
            com.google.firebase.inappmessaging.display.internal.bindingwrappers.b(
                component.a_6 as dagger.internal.Provider<*>,
                component.b as dagger.internal.Provider<*>,
                component.c as com.google.firebase.inappmessaging.display.internal.injection.modules.f,
                1
            )
        )
        return component
    }

    /**
     * Lists the packages whose activities handle a Custom Tabs view intent for a fixed https URI,
     * in query order with duplicates removed. For example, activities from packages P, Q and P
     * give [P, Q].
     */
    @Throws(PackageManagerNotFoundException::class)
    fun getCustomTabsPackages(): ArrayList<String> {
        val intentHolder = androidx.browser.customtabs.CustomTabsIntent.Builder().build()
        val intent = intentHolder.intent
        intent.data = Uri.parse("https://expo.dev")
        // A missing React context or package manager throws PackageManagerNotFoundException
        // instead of returning an empty list.
        val packageManager = (target as expo.modules.kotlin.AppContext).reactContext?.packageManager
            ?: throw PackageManagerNotFoundException()
        val activities = packageManager.queryIntentActivities(intent, 0)
        val packages = LinkedHashSet<String>()
        for (info in activities) {
            packages.add(info.activityInfo.packageName)
        }
        return ArrayList(packages)
    }

    /**
     * Reads the frame count from the backend's c.
     */
    fun firstBackendCount(): Int {
        return (target as com.facebook.imagepipeline.animated.impl.a).c.frameCount
    }

    /**
     * Reads the loop count from the backend's c.
     */
    fun secondBackendCount(): Int {
        return (target as com.facebook.imagepipeline.animated.impl.a).c.loopCount
    }

    /**
     * Runs once for each reachability callback, incrementing a shared counter under the counter
     * array's lock. The init task is submitted only on the call that takes the count from 9 to 10;
     * later calls pass 10 and submit nothing.
     */
    override fun flush() {
        com.yahoo.data.bcookieprovider.Logger.v("YI13NImpl", "Callback from reachability data provider triggered")
        synchronized((target as w1).c as IntArray) {
            val state = target as w1
            // Proceed once the tenth callback has arrived.
            if (++(state.c as IntArray)[0] == 10) {
                (state.e as com.yahoo.uda.yi13n.impl.Yi13nImpl).submit(state.f as com.yahoo.uda.yi13n.impl.InitTask)
            }
        }
    }

    /**
     * Returns the first candidate package that exposes a Custom Tabs service. A null list means
     * the candidates are queried first, and the default http VIEW handler is tried ahead of them
     * even if it also appears later.
     */
    @Throws(PackageManagerNotFoundException::class)
    fun getCustomTabsPackage(packages: ArrayList<String>?): String? {
        var candidates: ArrayList<String> = packages ?: getCustomTabsPackages()
        val packageManager = (target as expo.modules.kotlin.AppContext).reactContext!!.packageManager
        val defaultHandler = packageManager.resolveActivity(
            Intent("android.intent.action.VIEW", Uri.parse("http://")),
            0
        )
        if (defaultHandler != null) {
            // The default browser is tried first.
            val packageName = defaultHandler.activityInfo.packageName
            val ordered = ArrayList<String>(candidates.size + 1)
            ordered.add(packageName)
            ordered.addAll(candidates)
            candidates = ordered
        }
        val intent = Intent("android.support.customtabs.action.CustomTabsService")
        // One intent is reused and only its package changes for each candidate; the first package
        // whose service resolves is returned.
        for (name in candidates) {
            intent.setPackage(name)
            if (packageManager.resolveService(intent, 0) != null) {
                return name
            }
        }
        // On Android R or newer, a run with no match logs a warning before returning null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Log.w(
                "CustomTabsClient",
                "Unable to find any Custom Tabs packages, you may need to add a <queries> element to your manifest. See the docs for CustomTabsClient#getPackageName."
            )
        }
        return null
    }

    /**
     * Polls queued fetch times, held in seconds and turned into milliseconds, until one lies in
     * the future, then schedules the timer task after that delay. For example, a time 5 s ahead
     * gives a delay of about 5,000 ms. Past entries are consumed and dropped, so if all of them
     * are past, the queue ends empty and nothing is scheduled.
     */
    fun scheduleNextFetch() {
        val manager = target as com.yahoo.android.yconfig.internal.SnapshotManager
        // Holding the manager's lock keeps the check, the polls and the scheduling atomic against
        // other code that locks the same object.
        synchronized(manager.lock) {
            if (!manager.queue.isEmpty()) {
                var delay = -1L
                // Skip queued times that are already in the past.
                while (manager.queue.size > 0) {
                    delay = (manager.queue.poll() as Long) * 1000L - System.currentTimeMillis()
                    if (delay > 0L) {
                        break
                    }
                }
                if (delay > 0L) {
                    manager.timer.schedule(com.quatador.mobile.ads.sponsoredmoments.DispatchTimerTask(this, 3), delay)
                }
            }
        }
    }

    /**
     * Builds a new listener registry from the provider's context on every call; nothing is cached
     * here.
     */
    override fun zza(): Any {
        // The target is the served app-update library's context provider; zzb() is its module's
        // context.
        val context: Context = (target as com.google.android.play.core.appupdate.zzk).zzb()
        // The served app-update library's listener registry: its "AppUpdateListenerRegistry" log
        // and the install status filter are built in its public constructor.
        return com.google.android.play.core.appupdate.zzc(context)
    }

    /**
     * Elapsed time is now minus startTimeMs; for example, a start 1,500 ms ago gives 1,500, which
     * is passed to h.zze with the code and message.
     */
    override fun zzb(code: Int, startTimeMs: Long, message: String) {
        (target as com.google.android.gms.ads.internal.f).h.zze(code, System.currentTimeMillis() - startTimeMs, message)
    }

    /**
     * Uses the same elapsed-time calculation without a message and passes the result to h.zzd.
     */
    override fun zza(code: Int, startTimeMs: Long) {
        (target as com.google.android.gms.ads.internal.f).h.zzd(code, System.currentTimeMillis() - startTimeMs)
    }

    companion object {
        @JvmStatic
        fun replaceChars(builder: StringBuilder, chars: CharArray, replacement: Char) {
            for (index in 0 until builder.length) {
                for (ch in chars) {
                    if (builder[index] == ch) {
                        builder.setCharAt(index, replacement)
                        // Once a position is replaced, the remaining chars are not checked against
                        // it.
                        break
                    }
                }
            }
        }

        @JvmStatic
        @Throws(JSRangeErrorException::class)
        fun dateStyleIndex(style: IPlatformDateTimeFormatter.DateStyle): Int {
            return when (style) {
                IPlatformDateTimeFormatter.DateStyle.FULL -> 0
                IPlatformDateTimeFormatter.DateStyle.LONG -> 1
                IPlatformDateTimeFormatter.DateStyle.MEDIUM -> 2
                IPlatformDateTimeFormatter.DateStyle.SHORT -> 3
                else -> throw JSRangeErrorException("Invalid DateStyle: " + style.toString())
            }
        }

        @JvmStatic
        @Throws(JSRangeErrorException::class)
        fun timeStyleIndex(style: IPlatformDateTimeFormatter.TimeStyle): Int {
            return when (style) {
                IPlatformDateTimeFormatter.TimeStyle.FULL -> 0
                IPlatformDateTimeFormatter.TimeStyle.LONG -> 1
                IPlatformDateTimeFormatter.TimeStyle.MEDIUM -> 2
                IPlatformDateTimeFormatter.TimeStyle.SHORT -> 3
                else -> throw JSRangeErrorException("Invalid DateStyle: " + style.toString())
            }
        }
    }
}
