/*
 * Wraps one untyped delegate object and implements many unrelated interfaces by casting that
 * delegate to whatever type each method needs. The constructor used therefore decides which
 * methods work; the rest fail with ClassCastException, or with NullPointerException when the
 * delegate is null. The delegate is assigned once during construction and is the only state the
 * instance methods share; all other state lives in the objects it refers to. Constructors take a
 * context, a React context, an image loader, an activity, a font setup or an integer code that
 * picks among buffers, maps, sets and task objects. The companion keeps one lazily built shared
 * instance and adds static builders for memory-cache image results and lazy list item providers.
 */
package com.google.android.gms.auth.api.signin.internal

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.media.MediaCodec
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.text.TextUtils
import android.view.Window
import android.webkit.WebView

import androidx.appcompat.app.h0
import androidx.appcompat.app.i0
import androidx.appcompat.app.r0
import androidx.appcompat.view.menu.n
import androidx.appcompat.view.menu.y
import androidx.compose.foundation.lazy.layout.q0
import androidx.compose.foundation.lazy.r
import androidx.compose.foundation.lazy.z
import androidx.compose.material3.carousel.a0
import androidx.compose.ui.input.pointer.s
import androidx.compose.ui.input.pointer.t
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.w
import androidx.media3.common.k1
import androidx.media3.exoplayer.source.d1
import androidx.media3.exoplayer.source.o1
import androidx.webkit.internal.q

import coil.decode.DataSource
import coil.memory.MemoryCache
import coil.size.Scale

import com.facebook.fresco.animation.factory.AnimatedFactoryV2Impl
import com.facebook.react.bridge.ReactApplicationContext
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.firebase.messaging.o
import com.yahoo.mobile.client.android.yahoo.MainActivity

import java.io.IOException
import java.nio.Buffer
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.util.ArrayList
import java.util.Collections
import java.util.IdentityHashMap
import java.util.LinkedHashMap
import java.util.WeakHashMap
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.locks.ReentrantLock
import java.util.concurrent.locks.ReentrantReadWriteLock

import kotlin.jvm.functions.Function0

import kotlinx.coroutines.g0

import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface
import org.json.JSONException

/**
 * Every method below reads the same delegate without checking its type first, so callers must pair
 * each method with a matching constructor: for example, e() needs capacity code 20, get() and h()
 * need code 27, and the task methods need code 28.
 */
class DelegateHolder : y, w, androidx.compose.foundation.gestures.snapping.i,
    d1<androidx.media3.exoplayer.hls.r>,
    androidx.media3.exoplayer.mediacodec.m, q, coil3.request.b, com.bumptech.glide.load.e<Int>,
    com.facebook.imagepipeline.animated.impl.b,
    com.facebook.imagepipeline.cache.l<com.facebook.cache.common.a>,
    com.facebook.imagepipeline.memory.e,
    com.bumptech.glide.load.resource.transcode.a<com.github.penfeizhou.animation.decode.e, Bitmap> {

    /**
     * Assigned exactly once by whichever constructor ran and never reassigned; each method's cast
     * is the only check that it holds the expected type.
     */
    @JvmField
    val delegate: Any?

    constructor(delegate: Any?) {
        // Accepts any object, null included, as-is; a mismatch only shows up later, when some
        // method casts it.
        this.delegate = delegate
    }

    /**
     * Stores the object returned by a.a(context) as the delegate and calls its b() before any
     * lookups. This is the constructor getInstance uses, and clearPreferences later relies on the
     * delegate being an a.
     */
    constructor(context: Context) : super() {
        val storage = a.a(context)
        this.delegate = storage
        storage.b()
        // Check for default Google Sign-In account
        val previousSignedInAccountName = storage.e("defaultGoogleSignInAccount")
        // TextUtils.isEmpty treats both null and a zero-length string as empty, so either one
        // skips the options lookup entirely.
        if (!TextUtils.isEmpty(previousSignedInAccountName)) {
            // The second key is built by a.g from the literal prefix and the account value read
            // just above, so it changes with that value.
            val secondaryKey = a.g(
                "googleSignInOptions",
                previousSignedInAccountName
            )
            val googleSignInOptionsString = storage.e(secondaryKey)
            // A missing options entry is tolerated silently; nothing is stored on this object
            // either way.
            if (googleSignInOptionsString != null) {
                try {
                    // The return value is discarded, and a JSONException is swallowed, so badly
                    // formed stored text cannot make construction fail.
                    GoogleSignInOptions.a(googleSignInOptionsString)
                } catch (e1: JSONException) {
                    // Ignore
                }
            }
        }
    }

    constructor(reactApplicationContext: ReactApplicationContext) {
        this.delegate = reactApplicationContext
    }

    /**
     * Only the loader is kept; findCachedBitmap and resolveCacheKey later cast the delegate back
     * to coil.i.
     */
    constructor(imageLoader: coil.i, model: androidx.work.impl.model.l) {
        this.delegate = imageLoader
    }

    /**
     * On API 31 and above the delegate is an androidx.core.splashscreen.k, which the declared type
     * shows is assignable to androidx.work.impl.model.e; older versions get the e itself.
     */
    constructor(mainActivity: MainActivity) {
        val splashScreen: androidx.work.impl.model.e =
            if (Build.VERSION.SDK_INT >= 31) {
                androidx.core.splashscreen.k(mainActivity)
            } else {
                androidx.work.impl.model.e(mainActivity)
            }
        // l() runs on whichever object was built, before it becomes the delegate.
        splashScreen.l()
        this.delegate = splashScreen
    }

    /**
     * Of the four parameters, only spanCount affects the result: for example, spanCount 3 creates
     * a BcAnalyticsBeacon(3), while 0 or a negative value leaves the delegate null.
     */
    constructor(
        typeface: androidx.compose.ui.text.font.k, density: androidx.compose.ui.unit.c,
        layoutDirection: LayoutDirection, spanCount: Int
    ) {
        this.delegate = if (spanCount > 0) com.datadog.android.log.BcAnalyticsBeacon(spanCount) else null
    }

    /**
     * The code selects the delegate: 20 serves e(), 22 serves removeWindowListener, 27 serves
     * get() and h(), 28 serves the task methods, and any code not listed falls through to an
     * androidx.collection.w, which createPointerEventSnapshot casts to.
     */
    constructor(capacity: Int) {
        when (capacity) {
            16 -> this.delegate = androidx.core.os.i.c(Looper.getMainLooper())
            // Four bytes hold exactly one Int, which is all e() ever writes before resetting the
            // position.
            20 -> this.delegate = ByteBuffer.allocate(4)
            21 -> {
                this.delegate = ReentrantReadWriteLock()
                LinkedHashMap<Any, Any>()
            }
            22 -> this.delegate = WeakHashMap<Any, Any>()
            // Set membership goes by reference identity rather than equals, so h() removes exactly
            // the bitmap object that get() added.
            27 -> this.delegate = Collections.newSetFromMap(IdentityHashMap<Any, Boolean>())
            28 -> this.delegate = com.facebook.react.runtime.internal.bolts.g()
            else -> this.delegate = androidx.collection.w<Any?>(null)
        }
    }

    /**
     * Completion itself is done by j(); a false return from it is reported as
     * IllegalStateException instead of being ignored.
     */
    fun trySetResult(result: Any?) {
        if (!(delegate as com.facebook.react.runtime.internal.bolts.g).j(result)) {
            throw IllegalStateException("Cannot set the result of a completed task.")
        }
    }

    /**
     * B, M and Q do nothing, so cache events for any key leave this object unchanged.
     */
    override fun B(key: com.facebook.cache.common.a) {}

    /**
     * Holds this object's monitor and the ReentrantLock in storage.a together, so it excludes code
     * that takes either one. The finally block releases the lock even if clearing throws.
     */
    fun clearPreferences() {
        synchronized(this) {
            val storage = delegate as a
            val lock: ReentrantLock = storage.a
            lock.lock()
            try {
                storage.b.edit().clear().apply()
            } finally {
                lock.unlock()
            }
        }
    }

    override fun M(key: com.facebook.cache.common.a) {}

    override fun Q(key: com.facebook.cache.common.a) {}

    /**
     * Forwards the bundle unchanged to MediaCodec.setParameters on the wrapped codec.
     */
    override fun a(params: Bundle) {
        (delegate as MediaCodec).setParameters(params)
    }

    /**
     * The first parameter becomes MediaCodec's buffer index, the offset is fixed at 0, and the
     * third parameter becomes the byte count passed to queueInputBuffer.
     */
    override fun b(
        presentationTimeUs: Long, size: Int, offset: Int, flags: Int
    ) {
        (delegate as MediaCodec).queueInputBuffer(size, 0, offset, presentationTimeUs, flags)
    }

    /**
     * Forwards only the menu to i0.t; the closing flag does not affect the call.
     */
    override fun c(menu: n, allMenusAreClosing: Boolean) {
        (delegate as i0).t(menu)
    }

    /**
     * The raw object from the factory is passed, together with the target interface class, to
     * org.chromium.support_lib_boundary.util.b.f, and the result is cast to that interface.
     * getStatics and getWebkitToCompatConverter follow the same pattern.
     */
    override fun createWebView(webView: WebView): WebViewProviderBoundaryInterface {
        return org.chromium.support_lib_boundary.util.b.f(
            WebViewProviderBoundaryInterface::class.java,
            (delegate as WebViewProviderFactoryBoundaryInterface)
                .createWebView(webView)
        ) as WebViewProviderBoundaryInterface
    }

    /**
     * As in b(), the first parameter is used as the buffer index and the offset is 0; cryptoInfo.i
     * is what MediaCodec receives as its crypto info.
     */
    override fun d(
        size: Int, cryptoInfo: androidx.media3.decoder.b, presentationTimeUs: Long, flags: Int
    ) {
        (delegate as MediaCodec).queueSecureInputBuffer(size, 0, cryptoInfo.i, presentationTimeUs, flags)
    }

    /**
     * A null value adds nothing to the digest, not even keyBytes. Otherwise keyBytes goes in
     * first, then the four big-endian bytes of the Int; for example, value 1 adds 00 00 00 01.
     */
    override fun e(keyBytes: ByteArray, value: Int?, messageDigest: MessageDigest) {
        if (value != null) {
            messageDigest.update(keyBytes)
            val buffer = delegate as ByteBuffer
            // One shared 4-byte buffer serves every call, so the lock keeps concurrent callers
            // from mixing their position changes and contents.
            synchronized(buffer) {
                (buffer as Buffer).position(0)
                messageDigest.update(buffer.putInt(value).array())
            }
        }
    }

    /**
     * Each Long packs two 32-bit ints, x in the high half and y in the low half; for example, a
     * 1080 by 1920 window arrives as (1080 shl 32) or 1920.
     */
    override fun f(
        anchorBounds: androidx.compose.ui.unit.k,
        windowSize: Long,
        layoutDirection: LayoutDirection,
        popupContentSize: Long
    ): Long {
        // The offset is fetched again from the Function0 on every call; although named X,
        // popupOffsetX holds the whole packed offset, with the high half shifting x and the low
        // half shifting y.
        val popupOffset = (delegate as Function0<*>).invoke() as androidx.compose.ui.unit.j
        val popupOffsetX = popupOffset.a
        val xPos = androidx.compose.foundation.contextmenu.c.a(
            anchorBounds.a + (popupOffsetX shr 32).toInt(),
            (popupContentSize shr 32).toInt(),
            (windowSize shr 32).toInt(),
            layoutDirection == LayoutDirection.Ltr
        )
        // The vertical axis always passes true as the final flag, while the horizontal call passes
        // whether the layout is left to right.
        val yPos = androidx.compose.foundation.contextmenu.c.a(
            anchorBounds.b + (popupOffsetX and 0xFFFFFFFFL).toInt(),
            (popupContentSize and 0xFFFFFFFFL).toInt(),
            (windowSize and 0xFFFFFFFFL).toInt(),
            true
        )
        val xPosLong = xPos.toLong() shl 32
        // The mask matters for negative y: for example, y = -1 sign-extends to all ones and,
        // without the mask, would overwrite every bit of x in the or below.
        val yPosLong = yPos.toLong() and 0xFFFFFFFFL
        return xPosLong or yPosLong
    }

    override fun flush() {}

    /**
     * The delegate must be an AnimatedFactoryV2Impl; its g is created with material.shape.f(16) on
     * first use, stored back on the factory, and reused by later calls.
     */
    override fun g(
        encodedImage: o, config: Rect
    ): com.facebook.imagepipeline.animated.impl.a {
        val factoryV2Impl = delegate as AnimatedFactoryV2Impl
        if (factoryV2Impl.g == null) {
            factoryV2Impl.g = com.google.android.material.shape.f(16)
        }
        val animationInfo = factoryV2Impl.g
        val downscaleFrames = factoryV2Impl.d
        return com.facebook.imagepipeline.animated.impl.a(
            animationInfo,
            encodedImage,
            config,
            downscaleFrames
        )
    }

    /**
     * RGB_565 uses 2 bytes per pixel, so a 1 by ceil(key/2) bitmap holds at least key bytes; for
     * example, key 5 gives height 3, or 6 bytes. A key of 0 gives height 0, which
     * Bitmap.createBitmap rejects with IllegalArgumentException.
     */
    override fun get(key: Int): Bitmap {
        val bitmap = Bitmap.createBitmap(1, Math.ceil((key / 2.0)).toInt(), Bitmap.Config.RGB_565)
        @Suppress("UNCHECKED_CAST")
        val bitmaps = delegate as MutableSet<Any?>
        // The bitmap is tracked in the identity set so that h() can later find and recycle it.
        bitmaps.add(bitmap)
        return bitmap
    }

    override fun getStatics(): StaticsBoundaryInterface {
        return org.chromium.support_lib_boundary.util.b.f(
            StaticsBoundaryInterface::class.java,
            (delegate as WebViewProviderFactoryBoundaryInterface).statics
        ) as StaticsBoundaryInterface
    }

    override fun getWebkitToCompatConverter(): WebkitToCompatConverterBoundaryInterface {
        return org.chromium.support_lib_boundary.util.b.f(
            WebkitToCompatConverterBoundaryInterface::class.java,
            (delegate as WebViewProviderFactoryBoundaryInterface).webkitToCompatConverter
        ) as WebkitToCompatConverterBoundaryInterface
    }

    /**
     * The bitmap leaves the tracking set before recycle, so the set never holds a recycled bitmap;
     * after this call the bitmap can no longer be drawn.
     */
    override fun h(value: Bitmap) {
        @Suppress("UNCHECKED_CAST")
        val bitmaps = delegate as MutableSet<Any?>
        bitmaps.remove(value)
        value.recycle()
    }

    /**
     * Each argument is wrapped in its own invocation handler (r0 with 12, h0 with 17), turned into
     * a boundary object by util.a, and both are passed to startUpWebView in that order.
     */
    override fun i(
        webViewStrategyParams: com.airbnb.lottie.network.b,
        routeSelectionStateCallback: androidx.activity.compose.b
    ) {
        val factory = delegate as WebViewProviderFactoryBoundaryInterface
        val invocationHandler1 = r0(
            webViewStrategyParams, 12
        )
        val boundaryInterface1 =
            org.chromium.support_lib_boundary.util.a(invocationHandler1)
        val invocationHandler2 = h0(
            routeSelectionStateCallback, 17
        )
        val boundaryInterface2 =
            org.chromium.support_lib_boundary.util.a(invocationHandler2)
        factory.startUpWebView(
            boundaryInterface1, boundaryInterface2
        )
    }

    /**
     * j, flush, shutdown and start have empty bodies, so calling them has no effect.
     */
    override fun j() {}

    /**
     * The result depends only on maxSize, spacing and the current value of carouselState.d;
     * availableSpace, itemCount, index and minSize are not read.
     */
    override fun k(
        availableSpace: Int, itemCount: Int, index: Int, minSize: Int,
        maxSize: Int, spacing: Int
    ): Int {
        val carouselState = delegate as androidx.compose.material3.carousel.q
        return kotlin.reflect.full.CaptioningChangeListener.u(
            carouselState.d.value as a0,
            maxSize, spacing
        )
    }

    /**
     * When the window has no callback, no one is notified, yet true is still returned.
     */
    override fun l(menu: n): Boolean {
        val windowCallback: Window.Callback? = (delegate as i0).l.callback
        // 108 is the support action bar feature id
        windowCallback?.onMenuOpened(108, menu)
        return true
    }

    /**
     * The delegate must be a bitmap_recycle.a, which is passed along with the bitmap from e(). An
     * IOException is printed and turned into a null result rather than rethrown.
     */
    override fun m(
        toTranscode: com.bumptech.glide.load.engine.z<com.github.penfeizhou.animation.decode.e>,
        options: com.bumptech.glide.load.g
    ): com.bumptech.glide.load.engine.z<Bitmap>? {
        val apngDrawable = toTranscode.get()
        return try {
            val bitmap = apngDrawable.e()
            val factory = delegate as com.bumptech.glide.load.engine.bitmap_recycle.a
            com.bumptech.glide.load.resource.bitmap.c.b(bitmap, factory)
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }

    /**
     * The value is returned as g0, but the cast requires the delegate to be a
     * kotlinx.coroutines.h0.
     */
    override fun n(): g0 {
        return delegate as kotlinx.coroutines.h0
    }

    override fun o(): Array<String> {
        return (delegate as WebViewProviderFactoryBoundaryInterface).supportedFeatures
    }

    /**
     * Lookup order is: null when the request disables cache reads, then the strong cache via
     * R(key), then the first still-alive weakly held bitmap for the key. A found bitmap is
     * returned only if it passes the validity checks below.
     */
    fun findCachedBitmap(
        request: coil.request.h, key: MemoryCache.Key,
        size: coil.size.d, scale: Scale
    ): coil.memory.a? {
        if (!request.n.readEnabled) return null
        val memoryCache = (delegate as coil.i).g.value as coil.memory.b?
        var cached: coil.memory.a? = null
        if (memoryCache != null) {
            val realCache = memoryCache as coil.memory.c
            cached = realCache.a.R(key)
            if (cached == null) {
                // Fall back to the weakly referenced bitmaps that are still alive.
                val weakCache = realCache.b
                // The weak cache is locked while its entry list is read and its counter is
                // changed, since both are shared with other callers.
                synchronized(weakCache) {
                    val entries = weakCache.a[key] as ArrayList<*>?
                    if (entries != null) {
                        for (index in 0 until entries.size) {
                            val entry = entries[index] as coil.memory.e
                            val entryBitmap = entry.b.get() as Bitmap?
                            val value = if (entryBitmap != null) coil.memory.a(entryBitmap, entry.c) else null
                            if (value != null) {
                                cached = value
                                break
                            }
                        }
                        // The counter is read before it is incremented, so weakCache.a() first
                        // runs on the call that sees 10. This only happens when the key had an
                        // entry list.
                        if (weakCache.b++ >= 10) {
                            weakCache.a()
                        }
                    }
                }
            }
        }
        val bitmapResult = cached ?: return null
        val bitmap1 = bitmapResult.a
        val bitmapConfig = bitmap1.config
        val isValid: Boolean = run validity@{
            // A null config is checked as ARGB_8888; if coil.util.a.b accepts the config and
            // request.k_2 is false, the cached bitmap is rejected before any size checks.
            if (coil.util.a.b(bitmapConfig ?: Bitmap.Config.ARGB_8888) && !request.k_2) {
                return@validity false
            }
            val isSampledBoolean = bitmapResult.b["coil#is_sampled"] as? Boolean ?: false
            // For the coil.size.d.c size, only an unsampled bitmap qualifies.
            if (size == coil.size.d.c) {
                return@validity !isSampledBoolean
            }
            // When a transformation size was recorded in the key, validity is an exact string
            // match against size.toString(), and the pixel checks are skipped.
            val transformationSize = key.b["coil#transformation_size"] as String?
            if (transformationSize != null) {
                return@validity transformationSize == size.toString()
            }
            val bitmapWidth = bitmap1.width
            val bitmapHeight = bitmap1.height
            val width = size.a
            // A dimension that is not a coil.size.a counts as Int.MAX_VALUE, meaning that axis is
            // unconstrained.
            val widthPx = if (width is coil.size.a) width.c else Int.MAX_VALUE
            val height = size.b_4
            val heightPx = if (height is coil.size.a) height.c else Int.MAX_VALUE
            val multiplier = com.yahoo.data.bcookieprovider.e.r(
                bitmapWidth, bitmapHeight, widthPx, heightPx, scale
            )
            val allowInexactSize = coil.util.f.a(request)
            if (allowInexactSize) {
                // The multiplier is capped at 1.0, so a cached bitmap is never treated as scalable
                // above its own size. For example, for a 200x100 bitmap, a 100-pixel target width
                // and a multiplier of 0.5, 0.5 × 200 = 100 matches and the bitmap is accepted.
                val constrainedMultiplier = if (multiplier > 1.0) 1.0 else multiplier
                if (Math.abs(widthPx - constrainedMultiplier * bitmapWidth) <= 1.0 ||
                    Math.abs(heightPx - constrainedMultiplier * bitmapHeight) <= 1.0
                ) {
                    return@validity true
                }
            } else if ((widthPx == Int.MIN_VALUE || widthPx == Int.MAX_VALUE ||
                        Math.abs(widthPx - bitmapWidth) <= 1) &&
                (heightPx == Int.MIN_VALUE || heightPx == Int.MAX_VALUE ||
                        Math.abs(heightPx - bitmapHeight) <= 1)
            ) {
                return@validity true
            }
            // As a last resort, the bitmap is rejected when exact size is required and the
            // multiplier is not 1.0, or when a sampled bitmap would need upscaling (multiplier
            // above 1.0).
            !(multiplier != 1.0 && !allowInexactSize || multiplier > 1.0 && isSampledBoolean)
        }
        if (isValid) return bitmapResult
        return null
    }

    /**
     * What reaches media.p.r is the delegate itself, not the source argument.
     */
    override fun r(source: androidx.media3.exoplayer.hls.r) {
        val media = delegate as androidx.media3.exoplayer.hls.l
        media.p.r(media)
    }

    fun resolveCacheKey(
        request: coil.request.h,
        model: Any,
        options: coil.request.k,
        eventListener: coil.d
    ): MemoryCache.Key? {
        val transformations = request.f
        val keyers = (delegate as coil.i).i.c

        // Resolve the key.
        var key: String? = null
        // Keyers are tried in list order, and the first one whose registered class accepts the
        // model and returns a non-null key wins; for example, a keyer registered for Any matches
        // every model.
        for (index in 0 until keyers.size) {
            val pair = keyers[index] as Pair<*, *>
            @Suppress("UNCHECKED_CAST")
            val keyer = pair.component1() as coil.key.b<Any>
            if ((pair.component2() as Class<*>).isAssignableFrom(model.javaClass)) {
                key = keyer.a(model, options)
                if (key != null) {
                    break
                }
            }
        }

        // Don't cache this request if the resolved key is null.
        if (key == null) return null

        val parameters = request.x.a
        val parameterKeys: Map<String, String>
        if (parameters.isEmpty()) {
            parameterKeys = kotlin.collections.n0.e()
        } else {
            parameterKeys = LinkedHashMap()
            val iterator = parameters.entries.iterator()
            if (iterator.hasNext()) {
                // Parameter entries cannot be converted to cache key extras.
                throw ClassCastException()
            }
        }

        // When the request has no transformations and no parameters, the key carries empty extras.
        if (transformations.isEmpty() && parameterKeys.isEmpty()) {
            return MemoryCache.Key(key, kotlin.collections.n0.e())
        }
        val mapOfAny = kotlin.collections.n0.p(parameterKeys)
        if (transformations.isNotEmpty()) {
            if (transformations.size > 0) {
                // Transformations cannot be converted to cache key extras.
                throw ClassCastException()
            }
            // Resolve the transformation size.
            mapOfAny["coil#transformation_size"] = options.c.toString()
        }
        return MemoryCache.Key(key, mapOfAny)
    }

    override fun shutdown() {}

    override fun start() {}

    /**
     * q counts children still preparing, and only the call that brings it to zero or below builds
     * the track groups, so earlier completions return after the decrement.
     */
    fun onPrepared() {
        val mediaSource = delegate as androidx.media3.exoplayer.hls.l
        mediaSource.q -= 1
        if (mediaSource.q > 0) return

        // Groups are counted first because the array below has a fixed size. For example, children
        // with 2 and 3 groups give 5 slots: indices 0–1 from the first child and 2–4 from the
        // second.
        var numberOfPeriods = 0
        val streamKeys = mediaSource.s
        streamKeys.iterator().forEach {
            it.d()
            numberOfPeriods += it.I.a
        }
        val trackGroups = arrayOfNulls<k1>(numberOfPeriods)
        var i = 0
        streamKeys.iterator().forEach {
            it.d()
            for (i2 in 0 until it.I.a) {
                it.d()
                trackGroups[i++] = it.I.a(i2)
            }
        }
        // The combined groups are stored on the source before media.p.p is told, so that callback
        // sees them.
        mediaSource.r_2 = o1(*trackGroups)
        mediaSource.p.p(mediaSource)
    }

    /**
     * Each change's previous values come from the per-id state map; a pointer with no stored state
     * uses its own current time and position as previous values, with pressed set to false.
     */
    fun createPointerEventSnapshot(
        request: androidx.media3.session.legacy.n,
        density: androidx.compose.ui.platform.q
    ): com.bumptech.glide.manager.o {
        @Suppress("UNCHECKED_CAST")
        val idToPointerState = delegate as androidx.collection.w<s>
        @Suppress("UNCHECKED_CAST")
        val changes = request.b as List<t>
        val rawChanges = androidx.collection.w<androidx.compose.ui.input.pointer.r>(changes.size)
        changes.iterator().forEach {
            val id = it.a
            val pointerState = idToPointerState.d(id)
            val previousTime: Long
            val previousPosition: Long
            val previousPressed: Boolean
            if (pointerState == null) {
                previousTime = it.b_4
                previousPosition = it.d_2
                previousPressed = false
            } else {
                previousTime = pointerState.a
                previousPressed = pointerState.c
                // A stored position goes through density.H before use; positions taken from the
                // change itself do not.
                previousPosition = density.H(pointerState.b)
            }
            val rawData =
                androidx.compose.ui.input.pointer.r(
                    it.a, it.b_4, it.d_2, it.e, it.f, previousTime, previousPosition, previousPressed,
                    it.g, it.i, it.j, it.k, it.l, it.m
                )

            // Raw data is keyed by pointer id, so a duplicate id later in the list replaces the
            // earlier entry.
            rawChanges.g(it.a, rawData)

            // The map is updated only after previous values were read for this id, otherwise
            // previous would equal current. A released pointer is removed, so its next appearance
            // starts fresh.
            val down = it.e
            if (down) {
                idToPointerState.g(id, s(it.b_4, it.c, down))
            } else {
                idToPointerState.h(id)
            }
        }
        return com.bumptech.glide.manager.o(rawChanges, request)
    }

    /**
     * The delegate must be the WeakHashMap from capacity code 22, and an activity with no tracked
     * entry is ignored.
     */
    fun removeWindowListener(
        activity: Activity, listener: com.datadog.android.rum.internal.startup.f
    ) {
        @Suppress("UNCHECKED_CAST")
        val activityWindows =
            delegate as WeakHashMap<Activity, com.datadog.android.rum.internal.utils.window.a>
        val decorator = activityWindows[activity] ?: return
        val registry = decorator.c
        @Suppress("UNCHECKED_CAST")
        val listeners = registry.b_4 as CopyOnWriteArraySet<Any?>
        listeners.remove(listener)
        // Teardown happens only after the last listener leaves; until then, the window keeps its
        // wrapping callback.
        if (listeners.size == 0) {
            val window = activity.window
            val cb = window.callback
            // The original callback in cb.b is restored only when the current callback is one of
            // the tracked wrappers, so a callback installed later on top is left alone. The map
            // entry is dropped either way.
            if (cb is com.datadog.android.rum.internal.utils.window.a && cb in activityWindows.values) {
                window.callback = cb.b
            }
            activityWindows.remove(activity)
        }
    }

    /**
     * Mirrors trySetResult: a false return from i() becomes an IllegalStateException.
     */
    fun cancelTask() {
        if (!(delegate as com.facebook.react.runtime.internal.bolts.g).i()) {
            throw IllegalStateException("Cannot cancel a completed task.")
        }
    }

    /**
     * A null exception is accepted and stored like any other.
     */
    fun setException(exception: Exception?) {
        val taskCompletionSource = delegate as com.facebook.react.runtime.internal.bolts.g
        // All checks and writes happen under the task's lock a, which notifyAll also requires to
        // be held.
        synchronized(taskCompletionSource.a) {
            if (taskCompletionSource.b) {
                throw IllegalStateException("Cannot set the error on a completed task.")
            }
            // The completed flag is set before waiters are woken, so any thread that returns from
            // waiting sees the task done; a second call throws instead of replacing the stored
            // error.
            taskCompletionSource.b = true
            taskCompletionSource.e = exception
            (taskCompletionSource.a as java.lang.Object).notifyAll()
            taskCompletionSource.h()
        }
    }

    companion object {
        /**
         * This is a public, mutable field, so code outside getInstance can replace or clear the
         * shared holder.
         */
        @JvmField
        var instance: DelegateHolder? = null

        /**
         * Takes the companion's monitor and the class monitor. Only the first call's context is
         * used, through its application context; later calls return the existing holder and ignore
         * their argument.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): DelegateHolder {
            val appContext = context.applicationContext
            synchronized(DelegateHolder::class.java) {
                var sInstance: DelegateHolder? = instance
                if (sInstance == null) {
                    sInstance = DelegateHolder(appContext)
                    instance = sInstance
                }
                return sInstance
            }
        }

        /**
         * Wraps the cached bitmap in a BitmapDrawable using the request's resources. A missing or
         * mistyped disk-cache key becomes null, and a missing sampled flag becomes false.
         */
        @JvmStatic
        fun createImageResult(
            chain: coil.intercept.c,
            request: coil.request.h,
            key: MemoryCache.Key,
            cachedValue: coil.memory.a
        ): coil.request.m {
            val resources: Resources = request.a.resources
            return coil.request.m(
                BitmapDrawable(resources, cachedValue.a),
                request,
                DataSource.MEMORY_CACHE,
                key,
                cachedValue.b["coil#disk_cache_key"] as? String,
                cachedValue.b["coil#is_sampled"] as? Boolean ?: false,
                (chain as? coil.intercept.d)?.g ?: false
            )
        }

        @JvmStatic
        fun createLazyItemProvider(
            delegateHolder: DelegateHolder, index: Int
        ): q0 {
            val itemProviderState = (delegateHolder.delegate as z)
            // The current snapshot and its observer are captured so that q.n in the finally block
            // can restore them even if reading f.value throws.
            val snapshot = androidx.compose.runtime.snapshots.q.f()
            val previousObserver = snapshot?.e()
            val previous = androidx.compose.runtime.snapshots.q.k(snapshot)
            val itemsCache: r = try {
                (itemProviderState.f.value as r)
            } finally {
                androidx.compose.runtime.snapshots.q.n(snapshot, previous, previousObserver)
            }

            // The item comes from q_2.a with the index, itemsCache.j, itemProviderState.d and a
            // gestures.i built from the same index and cache.
            val state = itemProviderState.q_2
            return state.a(
                index, itemsCache.j, itemProviderState.d,
                androidx.compose.foundation.gestures.i(index, itemsCache)
            )
        }
    }
}
