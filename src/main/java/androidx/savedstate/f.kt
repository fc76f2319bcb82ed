/*
 * Runs one of many deferred actions on the object held in b, chosen by the integer tag a_6, as a
 * zero-argument function that returns the action's result or Unit. Both values are fixed at
 * construction, and each branch casts b to the type it needs, so a tag paired with the wrong
 * object throws ClassCastException only when invoke runs. Tags 0 to 28 have their own branches,
 * and any other tag falls through to the media item provider config's lazy value. Some branches
 * reach library members that are not public by looking them up by name through reflection.
 */
package androidx.savedstate

import android.animation.ValueAnimator
import android.app.ActivityManager
import android.app.job.JobScheduler
import android.content.Context
import android.content.pm.ApplicationInfo
import android.location.LocationManager
import android.util.Log
import android.view.ViewGroup

import androidx.activity.ComponentActivity
import androidx.compose.foundation.lazy.layout.FirebaseConfigWrapper
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.work.impl.WorkContinuationImpl
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.EnqueueRunnable

import com.datadog.reactnative.r
import com.facebook.react.bridge.ReactContext
import com.facebook.react.modules.appearance.AppearanceModule
import com.facebook.react.uimanager.events.o
import com.google.common.reflect.v
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.GamAdsLoader
import com.quatador.mobile.ads.sponsoredmoments.config.ConfigUpdateListener
import com.quatador.mobile.ads.sponsoredmoments.manager.LocationHelper
import com.quatador.mobile.ads.sponsoredmoments.ui.view.SMTaboolaNativeAdView
import com.quatador.mobile.ads.yahooaxidmanager.model.selmeMex.LazySerializerProvider
import com.swmansion.rnscreens.gamma.modals.formsheet.FormSheetPresentationState
import com.swmansion.rnscreens.gamma.modals.formsheet.t
import com.dratemex.mobile.client.android.comscore.ComscoreExtent
import com.dratemex.mobile.client.android.mediaitemprovider.data.hls.PartiallyParsedHlsMidrollDateRange
import com.dratemex.mobile.client.android.player.LiveInStreamBreakManager
import com.dratemex.mobile.client.android.player.SafeExoPlayerListenerAdapter
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl
import com.dratemex.mobile.client.android.player.cue.ExtDateRangeAnalyzer
import com.dratemex.mobile.client.android.player.ui.DoubleTapToSeekAnimationOverlay
import com.dratemex.mobile.client.android.player.ui.DoubleTapToSeekView
import com.dratemex.mobile.client.android.player.ui.FloatAnimator
import com.dratemex.mobile.client.android.player.ui.audio.AudioPlayerView
import com.dratemex.mobile.client.android.player.ui.audio.SoundWaveBar
import com.dratemex.mobile.client.android.unifiedplayer.PlayerViewIds

import java.io.File
import java.math.BigInteger
import java.util.ArrayList
import java.util.LinkedHashSet

/**
 * Deferred action chosen by [a_6]; [b] is the object the action works on.
 */
class f(
    @JvmField val b: Any?,
    @JvmField val a_6: Int,
) : () -> Any? {

    /**
     * The ad view argument is not kept: only the container becomes b, and tag 18 routes invoke to
     * the branch that logs placeholder errors under the ad view's tag.
     */
    constructor(adView: SMTaboolaNativeAdView, container: ViewGroup?) : this(container, 18)

    /**
     * Covers the unchecked casts to a function type in case 1 and to generic collections in cases
     * 14 and 15.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        // The when is the return value, so branches that end in Unit yield Unit while the others
        // return what they build or look up.
        return when (a_6) {
            0 ->
                run {
                    // The saved-state controller's attach: the owner's lifecycle gets a Recreator,
                    // a class the library keeps internal.
                    val owner = b as SavedStateRegistryOwner
                    // The lifecycle is read before the reflective lookup, so it and the owner come
                    // from the same object.
                    val lifecycle = owner.lifecycle
                    // Class.forName throws ClassNotFoundException if the class is missing at run
                    // time, and getConstructor needs a public constructor that takes exactly a
                    // SavedStateRegistryOwner.
                    val recreator =
                        Class.forName("androidx.savedstate.Recreator")
                            .getConstructor(SavedStateRegistryOwner::class.java)
                            .newInstance(owner) as androidx.lifecycle.LifecycleObserver
                    lifecycle.addObserver(recreator)
                    Unit
                }
            1 ->
                run {
                    // The framework open helper's lazy delegate: builds its OpenHelper (under
                    // noBackupFilesDir when asked, with write-ahead logging as set). The library
                    // keeps the helper internal, so its own initializer is reached by reflection.
                    val holder = b as androidx.sqlite.db.SupportSQLiteOpenHelper
                    // The constructor is matched against the holder's runtime class, not the
                    // declared interface, so the lookup succeeds only if the holder is exactly the
                    // type the initializer expects; isAccessible lets a constructor that is not
                    // public be called.
                    val initializer =
                        Class.forName("androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper\$lazyDelegate\$1")
                            .getDeclaredConstructor(holder.javaClass)
                            .apply { isAccessible = true }
                            .newInstance(holder) as () -> Any?
                    initializer()
                }
            2 ->
                run {
                    // The window library's Version (kept internal): major, minor and patch.
                    val s = b!!
                    // Calls a no-argument getter by name on the version object and casts the
                    // result to Int, so a getter that is missing or returns another type throws.
                    fun part(getter: String) = s.javaClass.getMethod(getter).invoke(s) as Int
                    // Packs the three parts into one BigInteger with major above bit 64, minor in
                    // bits 32 to 63 and patch in the low 32 bits: for 1.2.3 it is (1 shl 32 or 2)
                    // shl 32 or 3, which is 2^64 + 2·2^32 + 3, so versions compare as numbers.
                    val version =
                        (
                            (
                                (
                                    BigInteger.valueOf(part("getMajor").toLong())
                                        .shiftLeft(32) or
                                        BigInteger.valueOf(
                                            part("getMinor").toLong()
                                        )
                                    )
                                    .shiftLeft(32)
                                    ) or
                                BigInteger.valueOf(
                                    part("getPatch").toLong()
                                )
                            )
                    version
                }
            3 ->
                run {
                    val impl = b as WorkContinuationImpl

                    // Whatever enqueue returns is dropped, and the branch yields Unit.
                    EnqueueRunnable.enqueue(impl)
                    Unit
                }
            4 ->
                run {
                    // WorkManager's rescheduling of eligible work: system jobs are cancelled, the
                    // stored schedule reset and the work handed to the schedulers again.
                    (b as WorkManagerImpl).rescheduleEligibleWork()
                    Unit
                }
            5 ->
                run {
                    // Builds a one-entry read-only map from the pair; b must be a kotlin.Pair.
                    mapOf(b as kotlin.Pair<*, *>)
                }
            6 ->
                run {
                    // The Context is taken from b's b_4 field and drives the heap-based sizing
                    // below.
                    val c = (b as v).b_4 as Context
                    // The image loader's default memory cache: a share of the app's heap class
                    // (0.15 on a low-RAM device, else 0.2; the large-heap class when the app asks
                    // for it), with weak references behind it.
                    coil3.memory.MemoryCache.Builder().maxSizePercent(c).build()
                }
            7 ->
                run {
                    // The bitmap decoder's decode under its parallelism permit; the library keeps
                    // the body private.
                    val decoder = b as coil3.decode.BitmapFactoryDecoder
                    // The method is looked up by its exact name and takes the decoder as its only
                    // argument; invoke gets a null receiver because the method is static, and
                    // isAccessible is needed to call it while it stays private.
                    coil3.decode.BitmapFactoryDecoder::class.java
                        .getDeclaredMethod("decode\$lambda\$1\$lambda\$0", coil3.decode.BitmapFactoryDecoder::class.java)
                        .apply { isAccessible = true }
                        .invoke(null, decoder)
                }
            8 ->
                run {
                    val imageLoader = b as coil3.ImageLoader
                    // The loader's memory cache is returned as it is, with no cache built here.
                    imageLoader.memoryCache
                }
            9 ->
                run {
                    // The config's a_6 field sets RUM bundling and its b field sets trace
                    // bundling.
                    val ddConfig = b as com.datadog.reactnative.c
                    // The React Native logs module's logger: logcat output beside Datadog's, named
                    // DdLogs, bundled with RUM and traces as the configuration says.
                    com.datadog.android.log.Logger.Builder(com.datadog.android.Datadog.getInstance(null))
                        .setLogcatLogsEnabled(true)
                        .setBundleWithRumEnabled(ddConfig.a_6)
                        .setBundleWithTraceEnabled(ddConfig.b)
                        .setName("DdLogs")
                        .build()
                }
            10 ->
                run {
                    // Returns b unchanged; null passes the cast, but any other non-String value
                    // throws.
                    b as String?
                }
            11 ->
                run {
                    val tracer = b as r
                    // Calls the function held in the tracer's a field and casts its result to
                    // DatadogTracer, so a different result type throws here.
                    tracer.a.invoke() as com.datadog.android.trace.api.tracer.DatadogTracer
                }
            12 ->
                run {
                    val appearanceModule =
                        b as com.facebook.react.modules.appearance.AppearanceModule
                    // Hands the module to AppearanceModule's static b and returns what it gives
                    // back.
                    AppearanceModule.b(appearanceModule)
                }
            13 ->
                run {
                    val reactTextUpdate = b as com.facebook.react.uimanager.events.q
                    o(reactTextUpdate)
                }
            14 ->
                run {
                    val audioEventListener = b as com.doublesymmetry.kotlinaudio.players.d
                    val listeners =
                        audioEventListener.c_2 as com.google.firebase.inappmessaging.display.internal.injection.modules.e
                    val listener = audioEventListener.b_4 as com.google.firebase.remoteconfig.b
                    // Removal locks the same object that guards the listener set, so it cannot
                    // interleave with other code holding that lock; removing a listener that is
                    // absent changes nothing.
                    synchronized(listeners) {
                        (listeners.b_4 as LinkedHashSet<Any?>).remove(listener)
                    }
                    Unit
                }
            15 ->
                run {
                    val smFirebaseManager = b as FirebaseConfigWrapper
                    // The flag is set before the configs are read and the listeners run, so any
                    // listener that checks it already sees true.
                    smFirebaseManager.b = true
                    // Both keys are read, but only the ad unit result is kept and logged; the
                    // placement result is dropped.
                    val adUnitConfig = smFirebaseManager.y("ad_unit_config")
                    smFirebaseManager.y("placement_config")
                    Log.d(
                        "SMFirebaseRemoteConfig",
                        "Fetch and activate succeeded"
                    )
                    Log.d("SMFirebaseRemoteConfig", "adUnit_config: " + adUnitConfig)
                    // Listeners are called in list order on this thread; one that adds to or
                    // removes from the list during the loop makes the iterator throw
                    // ConcurrentModificationException.
                    val iterator = (smFirebaseManager.e_2 as ArrayList<ConfigUpdateListener>).iterator()
                    while (iterator.hasNext()) {
                        val updateListener = iterator.next()
                        updateListener.onConfigUpdated()
                    }
                }
            16 ->
                run {
                    // The GAM adapter of the ads service: its payload call builds the request and loads the ad.
                    val gamManager = b as GamAdsLoader
                    // The payload call's result is dropped, and the branch yields Unit.
                    gamManager.getPayload()
                    Unit
                }
            17 ->
                run {
                    (b as LocationHelper)
                        .context
                        .getSystemService("location") as LocationManager
                }
            18 ->
                run {
                    try {
                    } catch (e: Throwable) {
                        // Any Throwable is logged under the ad view's tag rather than rethrown, so
                        // invoke still returns Unit.
                        Log
                            .e(
                                SMTaboolaNativeAdView.TAG,
                                "Error on adding placeholder for Taboola native ad view: ${e}"
                            )
                    }
                    Unit
                }
            19 ->
                run {
                    val handler = b as com.swmansion.gesturehandler.core.o
                    // The three calls run in this fixed order on the same handler.
                    handler.d()
                    handler.a(false)
                    handler.k()
                    Unit
                }
            20 ->
                run {
                    val sheetDelegate = b as com.swmansion.rnscreens.o
                    com.swmansion.rnscreens.bottomsheet.e(sheetDelegate)
                }
            21 ->
                run {
                    val fragment = b as t
                    // Once the sheet is dismissing or dismissed nothing runs; otherwise d is
                    // invoked, then f is cleared, then a is called, and the branch yields Unit
                    // either way.
                    if (fragment.e != FormSheetPresentationState.DISMISSING && fragment.e != FormSheetPresentationState.DISMISSED) {
                        fragment.d.invoke()
                        fragment.f = false
                        fragment.a()
                    }
                }
            22 ->
                run {
                    val gammaHeaderConfig = b as com.swmansion.rnscreens.gamma.stack.header.k
                    // Each step is a safe cast or a safe call, so when the view's context is not a
                    // ReactContext, there is no current activity, or that activity is not a
                    // ComponentActivity, the back press is skipped.
                    val context = gammaHeaderConfig.x.context as? ReactContext
                    val maybeActivity = context?.currentActivity
                    val activity = maybeActivity as? ComponentActivity
                    activity?.onBackPressedDispatcher?.onBackPressed()
                    Unit
                }
            23 ->
                run {
                    // The Comscore extent adds itself to the behaviour graph.
                    val streamingAnalytics =
                        b as ComscoreExtent
                    streamingAnalytics
                        .a()
                    Unit
                }
            24 ->
                run {
                    // The live in-stream break manager's cue analyzer, made on first use.
                    val cueLoader = b as LiveInStreamBreakManager
                    // The cue manager comes from the holder's player, and the converter comes from
                    // the manager itself.
                    val holder = cueLoader.holder.player
                    // The analyzer is returned to the caller and is not stored by this branch.
                    ExtDateRangeAnalyzer(
                        PartiallyParsedHlsMidrollDateRange.validClassNames,
                        holder.cueManager,
                        cueLoader.manifestToVdmsPlayerMsConverter,
                    )
                }
            25 ->
                run {
                    val adapter = b as SafeExoPlayerListenerAdapter
                    // The adapter's one event without arguments: the first rendered frame, passed
                    // on to its proxy with the adapter's own guard.
                    adapter.onRenderedFirstFrame()
                }
            26 ->
                run {
                    val doubleTapToSeekView = b as DoubleTapToSeekView
                    // findViewById returns null when no child has this id, and that null is passed
                    // back as the result.
                    doubleTapToSeekView.findViewById<DoubleTapToSeekAnimationOverlay>(PlayerViewIds.double_tap_animation_overlay)
                }
            27 ->
                run {
                    val audioPlayerView = b as AudioPlayerView
                    (audioPlayerView.player as VDMSPlayerImpl?)?.play()
                    Unit
                }
            28 ->
                run {
                    val soundWaveBar = b as SoundWaveBar
                    // The animation's single value array starts at the bar's current scale.
                    val values = floatArrayOf(soundWaveBar.barScale)
                    // The animator is configured but not started here; INFINITE with REVERSE makes
                    // it run back and forth without end once the caller starts it.
                    FloatAnimator(
                        LazySerializerProvider(21),
                        com.facebook.react.animated.l(soundWaveBar, 12),
                        LazySerializerProvider(22),
                        soundWaveBar.animationDurationMs,
                        values,
                    )
                        .also { it.repeatCount = ValueAnimator.INFINITE }
                        .also { it.repeatMode = ValueAnimator.REVERSE }
                }
            else -> com.dratemex.mobile.client.android.sapiMediaItemProvider.config.SapiMediaItemProviderConfig.provideLazyValue(b as com.dratemex.mobile.client.android.sapiMediaItemProvider.config.SapiMediaItemProviderConfig)
        }
    }
}
