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
import androidx.appcompat.view.menu.l
import androidx.appcompat.view.menu.n
import androidx.appcompat.widget.x3
import androidx.compose.foundation.lazy.layout.e1
import androidx.media3.datasource.j
import androidx.media3.exoplayer.upstream.k
import androidx.work.h0
import com.facebook.hermes.intl.IPlatformDateTimeFormatter
import com.facebook.hermes.intl.JSRangeErrorException
import com.facebook.imagepipeline.decoder.DecodeException
import com.facebook.imagepipeline.image.i
import com.facebook.imagepipeline.platform.d
import com.facebook.react.uimanager.a0
import com.google.android.exoplayer2.ParserException
import com.google.android.exoplayer2.audio.d0
import com.google.android.exoplayer2.upstream.t
import com.google.android.exoplayer2.upstream.u
import com.google.android.exoplayer2.upstream.w
import com.google.android.exoplayer2.upstream.y
import com.google.android.exoplayer2.upstream.z
import com.google.android.gms.internal.ads.zzfow
import com.google.android.gms.measurement.internal.n2
import com.google.android.gms.measurement.internal.w1
import com.google.android.gms.tasks.f
import com.google.android.material.bottomnavigation.e
import com.google.android.play.core.appupdate.internal.c
import com.google.firebase.inappmessaging.r
import com.iab.omid.library.taboola.adsession.DeviceCategory
import com.iab.omid.library.taboola.adsession.OutputDeviceStatus
import com.dratemex.mobile.client.android.analytics.events.player.VideoAnnotationErrorEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoAnnotationReadyEvent
import com.dratemex.mobile.client.android.mediaitemprovider.api.MediaItemResponseListener
import com.dratemex.mobile.client.android.mediaitemprovider.api.VideoAPITelemetryListener
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events.m
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.beacon.VideoAnnotationBeacon
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem
import com.evnolin.mobile.acookieprovider.g
import com.yahoo.android.yconfig.internal.p
import com.yahoo.uda.yi13n.impl.c0
import expo.modules.webbrowser.PackageManagerNotFoundException
import io.opentelemetry.api.logs.Severity
import kotlin.collections.n0
import org.json.JSONException
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory
import java.io.IOException
import java.util.Collections

class a : com.facebook.imagepipeline.decoder.a, t, y, zzfow, l, c,
    com.quatador.mobile.ads.sponsoredmoments.ui.AdEventListener, com.quatador.mobile.ads.yahooaxidmanager.event.b,
    MediaItemResponseListener, g, m, com.yahoo.uda.yi13n.internal.b, f, expo.modules.core.c,
    expo.modules.structuredheaders.l {

    // Selects which of the merged roles this instance serves.
    @JvmField
    val kind: Int

    @JvmField
    var target: Any? = null

    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    constructor(function: com.yahoo.ynews.nativeinappmessaging.e) {
        kind = 26
        target = function
    }

    constructor(obj: Any?, kind: Int) {
        this.kind = kind
        target = obj
    }

    constructor(context: Context) {
        kind = 11
        val contextHolder = d0(context, 8)
        val integrityProvider = com.google.android.play.integrity.internal.e.b(com.google.android.play.core.integrity.j.b)
        com.google.android.play.core.integrity.b(contextHolder)
        val factory = com.facebook.imagepipeline.cache.h()
        factory.a_6 = contextHolder
        factory.b_4 = integrityProvider
        val factoryProvider = com.google.android.play.integrity.internal.e.b(factory)
        target = com.google.android.play.integrity.internal.e.b(com.facebook.hermes.intl.k(factoryProvider, 12))
    }

    constructor(cachedIdSets: String?, exception: Exception?) {
        kind = 17
        // A null exception is recorded as the text "null".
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

    /**
     * Kind 4 builds a flag set, kind 7 builds an XML parser factory, and every other kind takes
     * the current thread's Choreographer.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            4 -> target = androidx.media3.common.r(1)
            7 -> try {
                target = XmlPullParserFactory.newInstance()
            } catch (e: XmlPullParserException) {
                // Failing to create the factory is unrecoverable, so it is rethrown unchecked.
                throw RuntimeException("Couldn't create XmlPullParserFactory instance", e)
            }
            else -> target = Choreographer.getInstance()
        }
    }

    constructor(appContext: expo.modules.kotlin.b) {
        kind = 29
        target = appContext
    }

    constructor(map: Map<*, *>) {
        kind = 28
        for (key in map.keys) {
            // Every key must be a String; any other key type fails with a ClassCastException here.
            // Each key is checked before the map is accepted.
            com.datadog.android.trace.internal.net.c.f(key as String)
        }
        // This wraps the given map as a read-only view rather than copying it.
        target = Collections.unmodifiableMap(map)
    }

    constructor(configSetupListener: com.dratemex.mobile.client.android.videoconfig.config.c) {
        kind = 24
        target = configSetupListener
    }

    override fun S(
        encodedImage: i,
        length: Int,
        qualityInfo: com.facebook.imagepipeline.image.m,
        options: com.facebook.imagepipeline.common.b
    ): com.facebook.imagepipeline.image.c? {
        encodedImage.n()
        val imageFormat = encodedImage.b_4
        val decoder = target as com.facebook.fresco.animation.bitmap.preparation.c
        // This is always false, so the color space is always null and the flag stored below is
        // always false.
        val isRounded = false
        val colorSpace: ColorSpace? = if (isRounded) {
            encodedImage.n()
            encodedImage.j
        } else {
            null
        }
        if (imageFormat === com.facebook.imageformat.b.a) {
            val bitmapRef = (decoder.d_2 as d).b(encodedImage, options.a, length, colorSpace)
            val image: com.facebook.imagepipeline.image.a = try {
                encodedImage.n()
                val firstAttribute = encodedImage.c_2
                encodedImage.n()
                val secondAttribute = encodedImage.d_2
                val closeable = com.facebook.imagepipeline.image.g(bitmapRef, qualityInfo, firstAttribute, secondAttribute)
                if (com.facebook.imagepipeline.image.a.c.contains("is_rounded")) {
                    closeable.a_6.put("is_rounded", isRounded)
                }
                closeable
            } catch (e: Throwable) {
                // On any failure while wrapping, the bitmap reference is closed before rethrowing,
                // so it is not leaked.
                com.facebook.common.references.b.f(bitmapRef)
                throw e
            }
            // On success the local reference is closed only after the image has been built from
            // it.
            bitmapRef.close()
            return image
        }
        if (imageFormat === com.facebook.imageformat.b.c) {
            encodedImage.n()
            // A width or height of -1 means the size is unknown, and such input is rejected rather
            // than decoded.
            if (encodedImage.e != -1) {
                encodedImage.n()
                if (encodedImage.f != -1) {
                    val gifDecoder = decoder.a_6 as com.facebook.imagepipeline.decoder.a?
                    if (gifDecoder != null) {
                        return gifDecoder.S(encodedImage, length, qualityInfo, options)
                    }
                    return decoder.k(encodedImage, options)
                }
            }
            throw DecodeException("image width or height is incorrect", encodedImage)
        }
        if (imageFormat === com.facebook.imageformat.b.j) {
            val webpDecoder = decoder.b_4 as com.facebook.imagepipeline.decoder.a?
            if (webpDecoder != null) {
                return webpDecoder.S(encodedImage, length, qualityInfo, options)
            }
            return decoder.k(encodedImage, options)
        }
        // Unlike the formats above, this one returns null when no decoder is configured instead of
        // using the fallback.
        if (imageFormat === com.facebook.imageformat.b.m) {
            val otherDecoder = decoder.c_2 as com.facebook.imagepipeline.decoder.a?
            if (otherDecoder != null) {
                return otherDecoder.S(encodedImage, length, qualityInfo, options)
            }
            return null
        }
        // A format detected as unknown is an error. Every other format falls through to the
        // default decoder.
        if (imageFormat === com.facebook.imageformat.c.c) {
            throw DecodeException("unknown image format", encodedImage)
        }
        return decoder.k(encodedImage, options)
    }

    override fun a(): Severity {
        return Severity.WARN
    }

    override fun b() {
        val adUnit = target as com.quatador.mobile.ads.sponsoredmoments.ui.SponsoredMomentsAdContainer
        Log.d("m", "onAdClick called for " + adUnit.getAdUnitString())
        adUnit.currentSMAd?.handleClick()
    }

    override fun c(menu: n, item: MenuItem): Boolean {
        val listener = (target as e).e
        return listener != null &&
            !com.swmansion.rnscreens.gamma.tabs.container.f.d(
                (listener as r).b as com.swmansion.rnscreens.gamma.tabs.container.f,
                item
            )
    }

    override fun d() {
        val adUnit = target as com.quatador.mobile.ads.sponsoredmoments.ui.SponsoredMomentsAdContainer
        Log.d("m", "onAdImpression called for " + adUnit.getAdUnitString())
        adUnit.recordImpression()
    }

    override fun e(loadable: u, elapsedMs: Long, durationMs: Long, released: Boolean) {
        val timeLoadable = loadable as z
        val mediaSource = target as com.google.android.exoplayer2.source.dash.f
        val loadEventInfo = com.google.android.exoplayer2.source.h()
        // Both times are ExoPlayer's unset-time marker, since a time-sync load has no media
        // position.
        mediaSource.r.z(loadEventInfo, timeLoadable.c, -1, null, 0, null, -9223372036854775807L, -9223372036854775807L)
    }

    @Throws(IOException::class)
    override fun g(uri: Uri, input: j): Any {
        try {
            val parser = (target as XmlPullParserFactory).newPullParser()
            parser.setInput(input, null)
            return com.google.android.exoplayer2.source.smoothstreaming.manifest.g(uri.toString())
                .e(parser) as com.google.android.exoplayer2.source.smoothstreaming.manifest.c
        } catch (e: XmlPullParserException) {
            // Malformed XML is reported as a malformed-manifest parser error instead of a raw
            // parser exception.
            throw ParserException.createForMalformedManifest(null, e)
        }
    }

    override fun get(): Any? {
        return target as Map<*, *>?
    }

    override fun getName(): String {
        return "li_cached_id_parsing_failure"
    }

    override fun getParams(): HashMap<*, *>? {
        return target as HashMap<*, *>?
    }

    override fun h(loadable: u, elapsedMs: Long, durationMs: Long) {
        val timeLoadable = loadable as z
        val mediaSource = target as com.google.android.exoplayer2.source.dash.f
        val loadEventInfo = com.google.android.exoplayer2.source.h()
        mediaSource.r.C(loadEventInfo, timeLoadable.c)
        // The offset is the loaded server time minus the elapsed time at load completion. It is
        // stored before the refresh below so the refresh can use it.
        mediaSource.M = (timeLoadable.f as Long) - elapsedMs
        mediaSource.x(true)
    }

    override fun i(set: MutableSet<*>) {
        val store: com.yahoo.actorkit.h =
            (target as n2).c as com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl.f
        val task = n2(20, this, set)
        store.h(task)
    }

    override fun j() {
        val adUnit = target as com.quatador.mobile.ads.sponsoredmoments.ui.SponsoredMomentsAdContainer
        Log.d("m", "onAdClosed called for " + adUnit.getAdUnitString())
    }

    override fun k(bundle: Bundle?) {
        (target as expo.modules.kotlin.l).resolve(bundle)
    }

    override fun l(loadable: u, error: IOException, errorCount: Int): k {
        val timeLoadable = loadable as z
        val mediaSource = target as com.google.android.exoplayer2.source.dash.f
        val eventDispatcher: e1 = mediaSource.r
        eventDispatcher.I(com.google.android.exoplayer2.source.h(), timeLoadable.c, error, true)
        com.google.android.exoplayer2.util.a.q("DashMediaSource", "Failed to resolve time offset.", error)
        // The source refreshes even after a failed time sync, so playback continues without an
        // offset.
        mediaSource.x(true)
        return w.e
    }

    override fun m(builder: StringBuilder): StringBuilder {
        // The separator is empty for the first member, so {a=true, b=1} serializes as "a, b=1"
        // with no leading comma.
        var separator = ""
        for (entry in (target as Map<*, *>).entries) {
            builder.append(separator)
            val key = entry.key as String
            val value = entry.value as expo.modules.structuredheaders.g
            builder.append(key)
            // A boolean true member is serialized as its bare key followed by its parameters.
            if (value.get() == true) {
                value.getParams().a(builder)
            } else {
                builder.append("=")
                value.m(builder)
            }
            separator = ", "
        }
        return builder
    }

    override fun n(menu: n) {}

    fun buildOutputDeviceJson(view: View): JSONObject {
        var noOutputDevice = false
        val json = com.iab.omid.library.taboola.utils.b.a(0, 0, 0, 0)
        val uiModeManager: UiModeManager? = h0.a_6
        val category: DeviceCategory = if (uiModeManager != null) {
            when (uiModeManager.currentModeType) {
                1 -> DeviceCategory.MOBILE
                4 -> DeviceCategory.CTV
                else -> DeviceCategory.OTHER
            }
        } else {
            DeviceCategory.OTHER
        }
        // The output device status is consulted only for CTV. Any other category reports UNKNOWN,
        // so noOutputDevice stays false.
        val status = if (category != DeviceCategory.CTV) {
            OutputDeviceStatus.UNKNOWN
        } else {
            com.iab.omid.library.taboola.utils.c.a
        }
        when (status) {
            OutputDeviceStatus.NOT_DETECTED -> noOutputDevice = true
            else -> {}
        }
        // If the put fails, the error is logged and the object is returned without the key.
        try {
            json.put("noOutputDevice", noOutputDevice)
            return json
        } catch (e: JSONException) {
            Log.e("OMIDLIB", "Error with setting output device status", e)
            return json
        }
    }

    override fun onMediaItemsAvailable(mediaItems: List<*>) {
        // Items of other types are dropped. If nothing remains, no request is made and the
        // listener is never called.
        val sortedItems = mediaItems.filterIsInstance<SapiMediaItem>().toMutableList()
        sortedItems.sortWith(com.dratemex.mobile.client.android.sapiMediaItemProvider.utils.b.a)
        val requester = target as com.dratemex.mobile.client.android.sapiMediaItemProvider.b
        val currentItem = requester.b_4 as SapiMediaItem
        if (!sortedItems.isEmpty()) {
            com.quatador.mobile.ads.sponsoredmoments.utils.b.l(
                "RecommendedMediaItemsRequester",
                "getSapiMediaItemFetchRequestWithRecommendedMediaItems $requester"
            )
            com.dratemex.mobile.client.android.sapiMediaItemProvider.utils.c.a()
            val telemetryListener = requester.c_2 as VideoAPITelemetryListener
            val responseListener = requester.d_2 as com.facebook.imagepipeline.memory.r
            val request: com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit.k
            if (!sortedItems.isEmpty()) {
                // Items without an identifier or id are left out of the id list.
                val ids = ArrayList<String>()
                for (item in sortedItems) {
                    val identifier = item.R()
                    if (identifier != null) {
                        val id = identifier.id
                        if (id != null) {
                            ids.add(id)
                        }
                    }
                }
                val url = com.bumptech.glide.d.q(ids, currentItem)
                val callback = com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit.e(
                    currentItem, telemetryListener, responseListener, url, "sapi"
                )
                if (!sortedItems.isEmpty()) {
                    // This maps each id to its item and skips items without an id. If two items
                    // share an id, the later one wins.
                    callback.j = sortedItems.mapNotNull { item ->
                        item.R()?.id?.let { id -> Pair(id, item) }
                    }.toMap(HashMap())
                }
                // The shared service must have been initialised before any request is built.
                val service = com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit.m.c
                    ?: throw IllegalArgumentException("SapiOkHttp.init() must be called before getSapiService()")
                val headers = currentItem.Y()
                request = com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit.k(
                    service, url, callback, headers
                )
            } else {
                val url = com.bumptech.glide.d.q(ArrayList<String>(), currentItem)
                val callback = com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit.a(
                    currentItem, responseListener, telemetryListener, url
                )
                val service = com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit.m.c
                    ?: throw IllegalArgumentException("SapiOkHttp.init() must be called before getSapiService()")
                val headers = currentItem.Y()
                request = com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit.k(
                    service, url, callback, headers
                )
            }
            request.a()
            return
        }
    }

    override fun onSuccess(result: Any?) {
        (target as com.yahoo.ynews.nativeinappmessaging.e).invoke(result)
    }

    override fun p(): String {
        // Kind 22 is the ready beacon; every other kind is treated as the error beacon.
        return when (kind) {
            22 -> VideoAnnotationBeacon.VA_READY.beaconName
            else -> VideoAnnotationBeacon.VA_ERROR.beaconName
        }
    }

    override fun q(): LinkedHashMap<*, *> {
        when (kind) {
            22 -> {
                val event = target as VideoAnnotationReadyEvent
                val pairs = arrayOf<Pair<String, Any?>>(
                    Pair(VideoAnnotationBeacon.ANNOTATION_TYPE.beaconName, event.j),
                    Pair(VideoAnnotationBeacon.PLAYBACK_TIME.beaconName, event.k)
                )
                val params = n0.h(*pairs)
                return com.yahoo.android.yconfig.internal.data.a.c(a0.d(event).a().a(), params)
            }
            else -> {
                val event = target as VideoAnnotationErrorEvent
                val pairs = arrayOf<Pair<String, Any?>>(
                    Pair(VideoAnnotationBeacon.ANNOTATION_ERROR_CODE.beaconName, event.j),
                    Pair(VideoAnnotationBeacon.ANNOTATION_ERROR_STRING.beaconName, event.k),
                    Pair(VideoAnnotationBeacon.ANNOTATION_TYPE.beaconName, event.l),
                    Pair(VideoAnnotationBeacon.PLAYBACK_TIME.beaconName, event.m)
                )
                val params = n0.h(*pairs)
                return com.yahoo.android.yconfig.internal.data.a.c(a0.d(event).a().a(), params)
            }
        }
    }

    fun addIf(flag: Int, condition: Boolean) {
        val builder = target as androidx.media3.common.r
        // The flag is added only when the condition holds; otherwise the builder is left
        // unchanged.
        if (condition) {
            builder.a(flag)
            return
        }
    }

    fun attachToParentContainer(self: FrameLayout) {
        val container = self as com.swmansion.rnscreens.gamma.common.container.a
        var parent: ViewParent? = self.parent
        // Walk up the view tree to the nearest enclosing container.
        val found: com.swmansion.rnscreens.gamma.common.container.b?
        while (true) {
            // Reaching the root without a container leaves the target null, which clears any
            // earlier attachment.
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
            // The container is told about this view before it is remembered as the target.
            found.c(container)
            attached = found
        }
        target = attached
    }

    fun buildComponent(): x3 {
        // The module must be set before building; otherwise this fails with the module's class
        // name.
        val module = target as com.google.firebase.inappmessaging.display.internal.injection.modules.e?
            ?: throw IllegalStateException(
                com.google.firebase.inappmessaging.display.internal.injection.modules.e::class.java
                    .canonicalName + " must be set"
            )
        // The first three providers must be assigned before the four bindings below, which are
        // built from them. The last argument selects which binding each one creates.
        val component = x3()
        component.a_6 = com.google.firebase.inappmessaging.display.dagger.internal.a.a(
            com.google.firebase.inappmessaging.display.internal.injection.modules.f(module, 0)
        )
        val secondProvider = com.google.firebase.inappmessaging.display.dagger.internal.a.a(
            com.google.firebase.inappmessaging.display.internal.injection.modules.f(module, 2)
        )
        component.b = secondProvider
        val thirdProvider = com.google.firebase.inappmessaging.display.internal.injection.modules.f(module, 1)
        component.c = thirdProvider
        component.d = com.google.firebase.inappmessaging.display.dagger.internal.a.a(
            com.google.firebase.inappmessaging.display.internal.bindingwrappers.b(
                component.a_6 as com.google.firebase.inappmessaging.display.dagger.internal.b,
                secondProvider,
                thirdProvider,
                3
            )
        )
        component.e = com.google.firebase.inappmessaging.display.dagger.internal.a.a(
            com.google.firebase.inappmessaging.display.internal.bindingwrappers.b(
                component.a_6 as com.google.firebase.inappmessaging.display.dagger.internal.b,
                component.b as com.google.firebase.inappmessaging.display.dagger.internal.b,
                component.c as com.google.firebase.inappmessaging.display.internal.injection.modules.f,
                2
            )
        )
        component.f_2 = com.google.firebase.inappmessaging.display.dagger.internal.a.a(
            com.google.firebase.inappmessaging.display.internal.bindingwrappers.b(
                component.a_6 as com.google.firebase.inappmessaging.display.dagger.internal.b,
                component.b as com.google.firebase.inappmessaging.display.dagger.internal.b,
                component.c as com.google.firebase.inappmessaging.display.internal.injection.modules.f,
                0
            )
        )
        component.g_2 = com.google.firebase.inappmessaging.display.dagger.internal.a.a(
            com.google.firebase.inappmessaging.display.internal.bindingwrappers.b(
                component.a_6 as com.google.firebase.inappmessaging.display.dagger.internal.b,
                component.b as com.google.firebase.inappmessaging.display.dagger.internal.b,
                component.c as com.google.firebase.inappmessaging.display.internal.injection.modules.f,
                1
            )
        )
        return component
    }

    @Throws(PackageManagerNotFoundException::class)
    fun getCustomTabsPackages(): ArrayList<String> {
        val intentHolder = androidx.browser.customtabs.g().b()
        val intent = intentHolder.b as Intent
        intent.data = Uri.parse("https://expo.dev")
        val packageManager = (target as expo.modules.kotlin.b).g().packageManager
            ?: throw PackageManagerNotFoundException()
        val activities = packageManager.queryIntentActivities(intent, 0)
        // A LinkedHashSet removes packages reported by several activities while keeping the
        // resolver's order.
        val packages = LinkedHashSet<String>()
        for (info in activities) {
            packages.add(info.activityInfo.packageName)
        }
        return ArrayList(packages)
    }

    fun firstBackendCount(): Int {
        return (target as com.facebook.imagepipeline.animated.impl.a).c.e()
    }

    fun secondBackendCount(): Int {
        return (target as com.facebook.imagepipeline.animated.impl.a).c.i()
    }

    override fun x() {
        com.yahoo.data.bcookieprovider.e.v("YI13NImpl", "Callback from reachability data provider triggered")
        synchronized((target as w1).c as IntArray) {
            val state = target as w1
            // Proceed once the tenth callback has arrived.
            if (++(state.c as IntArray)[0] == 10) {
                (state.e as com.yahoo.uda.yi13n.impl.h0).h(state.f as c0)
            }
        }
    }

    @Throws(PackageManagerNotFoundException::class)
    fun getCustomTabsPackage(packages: ArrayList<String>?): String? {
        var candidates: ArrayList<String> = packages ?: getCustomTabsPackages()
        val packageManager = (target as expo.modules.kotlin.b).g().packageManager
        val defaultHandler = packageManager.resolveActivity(
            Intent("android.intent.action.VIEW", Uri.parse("http://")),
            0
        )
        if (defaultHandler != null) {
            // The default browser is tried first.
            val packageName = defaultHandler.activityInfo.packageName
            // The default browser can now appear twice. That is harmless, because the first
            // package that resolves is returned.
            val ordered = ArrayList<String>(candidates.size + 1)
            ordered.add(packageName)
            ordered.addAll(candidates)
            candidates = ordered
        }
        val intent = Intent("android.support.customtabs.action.CustomTabsService")
        for (name in candidates) {
            intent.setPackage(name)
            // A package qualifies only if it exposes the Custom Tabs service.
            if (packageManager.resolveService(intent, 0) != null) {
                return name
            }
        }
        // From API 30, package visibility rules can hide browsers unless the manifest declares
        // queries, hence the warning.
        if (Build.VERSION.SDK_INT >= 30) {
            Log.w(
                "CustomTabsClient",
                "Unable to find any Custom Tabs packages, you may need to add a <queries> element to your manifest. See the docs for CustomTabsClient#getPackageName."
            )
        }
        return null
    }

    fun scheduleNextFetch() {
        val manager = target as p
        // The queue is read and drained under the manager's lock, so concurrent callers never poll
        // the same entry twice.
        synchronized(manager.i) {
            if (!manager.b.isEmpty()) {
                var delay = -1L
                // Skip queued times that are already in the past.
                while (manager.b.size > 0) {
                    // Queued entries are in seconds and are converted to milliseconds before
                    // subtracting the current time. For example, an entry of now+5 seconds gives a
                    // delay of about 5000 ms. Polling removes each entry, so past entries are
                    // dropped for good.
                    delay = (manager.b.poll() as Long) * 1000L - System.currentTimeMillis()
                    if (delay > 0L) {
                        break
                    }
                }
                // If every queued time has passed, the queue ends up empty and nothing is
                // scheduled. Only the first future entry is consumed per call.
                if (delay > 0L) {
                    manager.h.schedule(com.quatador.mobile.ads.sponsoredmoments.m(this, 3), delay)
                }
            }
        }
    }

    override fun zza(): Any {
        val context: Context = ((target as d0).b_4 as androidx.media3.exoplayer.image.b).a_6
        return com.google.android.play.core.appupdate.d(
            androidx.sqlite.db.a("AppUpdateListenerRegistry", 2),
            IntentFilter("com.google.android.play.core.install.ACTION_INSTALL_STATUS"),
            context
        )
    }

    /**
     * Reports the elapsed milliseconds since the given start time.
     */
    override fun zzb(code: Int, startTimeMs: Long, message: String) {
        (target as com.google.android.gms.ads.internal.f).h.zze(code, System.currentTimeMillis() - startTimeMs, message)
    }

    override fun zza(code: Int, startTimeMs: Long) {
        (target as com.google.android.gms.ads.internal.f).h.zzd(code, System.currentTimeMillis() - startTimeMs)
    }

    companion object {
        @JvmStatic
        fun replaceChars(builder: StringBuilder, chars: CharArray, replacement: Char) {
            // Each position is replaced on its first match in the array, so the length never
            // changes. For example, with chars "-_" and replacement '.', "a-b_c" becomes "a.b.c".
            for (index in 0 until builder.length) {
                for (ch in chars) {
                    if (builder[index] == ch) {
                        builder.setCharAt(index, replacement)
                        break
                    }
                }
            }
        }

        @JvmStatic
        @Throws(JSRangeErrorException::class)
        fun dateStyleIndex(style: IPlatformDateTimeFormatter.DateStyle): Int {
            // FULL through SHORT map to indices 0 to 3; any other value is a range error.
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
