package androidx.savedstate

import android.animation.ValueAnimator
import android.app.ActivityManager
import android.app.job.JobScheduler
import android.content.Context
import android.content.pm.ApplicationInfo
import android.location.LocationManager
import android.util.Log
import android.view.ViewGroup

import androidx.activity.f0
import androidx.compose.animation.core.c2
import androidx.compose.foundation.lazy.layout.i1
import androidx.work.impl.l
import androidx.work.impl.q

import com.datadog.reactnative.r
import com.facebook.react.bridge.ReactContext
import com.facebook.react.modules.appearance.AppearanceModule
import com.facebook.react.uimanager.events.o
import com.google.common.reflect.v
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.GamAdsServiceAdapter
import com.quatador.mobile.ads.sponsoredmoments.config.ConfigUpdateListener
import com.quatador.mobile.ads.sponsoredmoments.manager.LocationHelper
import com.quatador.mobile.ads.sponsoredmoments.ui.view.NativeAdContainerView
import com.quatador.mobile.ads.yahooaxidmanager.model.selmeMex.IndexedFunction
import com.swmansion.rnscreens.gamma.modals.formsheet.FormSheetPresentationState
import com.swmansion.rnscreens.gamma.modals.formsheet.t
import com.dratemex.mobile.client.android.comscore.ComscoreTracker
import com.dratemex.mobile.client.android.player.CueLoader
import com.dratemex.mobile.client.android.player.SafeExoPlayerListenerAdapter
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl
import com.dratemex.mobile.client.android.player.cue.CueProcessor
import com.dratemex.mobile.client.android.player.ui.DoubleTapToSeekAnimationOverlay
import com.dratemex.mobile.client.android.player.ui.DoubleTapToSeekView
import com.dratemex.mobile.client.android.player.ui.R
import com.dratemex.mobile.client.android.player.ui.SoundWaveAnimator
import com.dratemex.mobile.client.android.player.ui.audio.AudioPlayerView
import com.dratemex.mobile.client.android.player.ui.audio.SoundWaveBar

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
     * The ad view argument is not stored; only the container is kept, and the action is fixed to
     * 18.
     */
    constructor(adView: NativeAdContainerView, container: ViewGroup?) : this(container, 18)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        // Each branch casts b to the type that action expects; a mismatched pair of b and a_6
        // throws ClassCastException when invoked.
        return when (a_6) {
            0 ->
                run {
                    val lifecycle = (b as h).lifecycle
                    lifecycle.a(androidx.savedstate.b(b))
                    Unit
                }
            1 ->
                run {
                    val holder = b as androidx.sqlite.db.framework.g
                    val path = holder.b
                    // A relative name is placed under noBackupFilesDir only when the holder asks
                    // for it; a null name always takes the other branch and is passed through
                    // unchanged.
                    if (path != null && holder.d) {
                        androidx.sqlite.db.framework.f(
                            holder.a,
                            File(holder.a.noBackupFilesDir, path).absolutePath,
                            com.airbnb.lottie.network.d(18),
                            holder.c,
                            holder.e
                        )
                    } else {
                        androidx.sqlite.db.framework.f(
                            holder.a,
                            holder.b,
                            com.airbnb.lottie.network.d(18),
                            holder.c,
                            holder.e
                        )
                    }.apply {
                        // The write-ahead-logging choice from the holder is applied after
                        // construction, on whichever helper was built.
                        setWriteAheadLoggingEnabled(holder.g)
                    }
                }
            2 ->
                run {
                    val s = b as androidx.window.core.k
                    // Packs three components into one unsigned-style number, each shifted 32 bits
                    // above the next: a occupies the top, b the middle, c the low 32 bits.
                    // Example: a=1, b=2, c=3 gives (1 shl 64) + (2 shl 32) + 3. Components are
                    // widened with toLong, so a negative Int sign-extends and its high bits
                    // overlap the slot above it.
                    val version =
                        (
                            (
                                (
                                    BigInteger.valueOf(s.a.toLong())
                                        .shiftLeft(32) or
                                        BigInteger.valueOf(
                                            s.b.toLong()
                                        )
                                    )
                                    .shiftLeft(32)
                                    ) or
                                BigInteger.valueOf(
                                    s.c.toLong()
                                )
                            )
                    version
                }
            3 ->
                run {
                    val impl = b as l

                    androidx.work.impl.utils.d.a(impl)
                    Unit
                }
            4 ->
                run {
                    val backgroundWorkScheduler = b as q
                    val workDatabase = backgroundWorkScheduler.e
                    val context = backgroundWorkScheduler.c
                    // On API 34 and later, jobs in the scheduler obtained through this helper are
                    // cancelled wholesale before the per-id cancellation below.
                    if (android.os.Build.VERSION.SDK_INT >= 34) {
                        androidx.work.impl.background.systemjob.a.b(context).cancelAll()
                    }
                    val jobScheduler = context.getSystemService("jobscheduler") as JobScheduler?
                    val jobInfos =
                        androidx.work.impl.background.systemjob.d.e(context, jobScheduler)
                    // A null or empty job list is skipped; otherwise each returned job is
                    // cancelled by its id.
                    if (jobInfos != null && !jobInfos.isEmpty()) {
                        val iterator = jobInfos.iterator()
                        while (iterator.hasNext()) {
                            val jobInfo = iterator.next()
                            androidx.work.impl.background
                                .systemjob
                                .d
                                .c(
                                    jobScheduler,
                                    jobInfo.id
                                )
                        }
                    }
                    val dao = workDatabase.G()
                    val workSpecDao = dao
                    val workSpecDao_Impl = workSpecDao
                    val db = workSpecDao_Impl.a_6
                    // The statement is acquired before the transaction opens and released in the
                    // outer finally, so it is returned even if the transaction body throws.
                    db.b()
                    val acquire = workSpecDao_Impl.n.a()
                    try {
                        db.c()
                        // The inner finally always ends the transaction; it counts as committed
                        // only if db.y() ran after the statement executed.
                        try {
                            acquire.F()
                            db.y()
                        } finally {
                            db.h()
                        }
                    } finally {
                        workSpecDao_Impl.n.B(acquire)
                    }
                    // Rescheduling runs only after the stored state has been updated and the
                    // transaction closed.
                    androidx.work.impl.h.b(
                        backgroundWorkScheduler.d,
                        workDatabase,
                        backgroundWorkScheduler.g
                    )
                    Unit
                }
            5 ->
                run {
                    mapOf(b as kotlin.Pair<*, *>)
                }
            6 ->
                run {
                    val c = (b as v).b_4 as Context
                    // Compute the max size of the memory cache.
                    var percent = 0.2
                    // Any failure while querying the low-RAM flag keeps the default fraction of
                    // 0.2 rather than aborting cache construction.
                    try {
                        if (c.getSystemService(ActivityManager::class.java)!!.isLowRamDevice) {
                            percent = 0.15
                        }
                    } catch (e: Exception) {
                    }
                    // Guards the fraction before it scales the heap size; both values set above
                    // lie within the range.
                    require(percent in 0.0..1.0) { "percent must be in the range [0.0, 1.0]." }
                    val weakMemoryCache = coil.memory.f(1)

                    val availableMemory =
                        try {
                            val am = c.getSystemService(ActivityManager::class.java)
                            // With android:largeHeap set, the larger memory class is used, so the
                            // cache grows with the heap the app actually requested.
                            val isLargeHeap = (c.applicationInfo.flags and ApplicationInfo.FLAG_LARGE_HEAP) != 0
                            1024 * 1024 * (if (isLargeHeap) am.largeMemoryClass else am.memoryClass).toLong()
                        } catch (e: Exception) {
                            256 * 1024 * 1024L
                        }
                    // The cache budget is a fraction of the per-app heap class. Example:
                    // memoryClass 256 on a normal device gives 256 MiB * 0.2 = about 51 MiB; a
                    // low-RAM device uses 0.15 instead. A zero result falls through to the
                    // weak-only cache below.
                    val maxSize = (percent * availableMemory).toLong()
                    val memoryCache: coil3.memory.f =
                        if (maxSize > 0L) {
                            val strongMemoryCache = androidx.work.impl.model.c()
                            strongMemoryCache.a_6 = weakMemoryCache
                            strongMemoryCache.b_4 = c2(maxSize, strongMemoryCache)
                            strongMemoryCache
                        } else {
                            com.airbnb.lottie.network.d(weakMemoryCache)
                        }
                    coil3.memory.c(memoryCache, weakMemoryCache)
                }
            7 ->
                run {
                    coil3.decode.c.b(b as coil3.decode.c)
                }
            8 ->
                run {
                    val imageLoader = b as coil3.q
                    imageLoader.a.d.value
                }
            9 ->
                run {
                    val ddConfig = b as com.datadog.reactnative.c
                    val logsConfig = com.datadog.android.log.a(com.datadog.android.a.a(null))
                    // Forced on here, so the branch below always combines two handlers rather than
                    // using the single one.
                    logsConfig.c_2 = true
                    val tmpConfiguration = ddConfig as androidx.core.os.e
                    logsConfig.e = tmpConfiguration.a_6
                    val clientToken = tmpConfiguration.b
                    logsConfig.d = clientToken
                    logsConfig.b_4 = "DdLogs"
                    val sdkCore = logsConfig.a
                    val addedFeature = sdkCore.getFeature("logs")
                    var rumEventMapper: com.datadog.android.log.internal.a? = null
                    // The feature lookup may return null when logs are not registered on this
                    // core; a null mapper is then passed on as is.
                    if (addedFeature != null) {
                        val feature =
                            addedFeature.b()
                        rumEventMapper = feature as com.datadog.android.log.internal.a
                    }
                    var rumEventMapper2: com.datadog.android.log.internal.logger.d =
                        if (logsConfig.c_2) {
                            val local = logsConfig.a(sdkCore, rumEventMapper)
                            val local2 =
                                com.datadog.android.log.internal.logger.e(
                                    sdkCore.m() ?: "unknown"
                                )
                            val loggerHandlers = arrayOf<com.datadog.android.log.internal.logger.d>(local, local2)
                            val handlers = loggerHandlers
                            com.datadog.android.log.internal.logger.a().also {
                                it.a_6 = handlers
                            }
                        } else {
                            logsConfig.a(sdkCore, rumEventMapper)
                        }
                    com.datadog.android.log.b(rumEventMapper2)
                }
            10 ->
                run {
                    b as String?
                }
            11 ->
                run {
                    val tracer = b as r
                    tracer.a.invoke() as com.datadog.android.trace.api.tracer.a
                }
            12 ->
                run {
                    val appearanceModule =
                        b as com.facebook.react.modules.appearance.AppearanceModule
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
                    // Removal is done under the set's own lock, so it cannot interleave with other
                    // code that locks the same set.
                    synchronized(listeners) {
                        (listeners.b_4 as LinkedHashSet<Any?>).remove(listener)
                    }
                    Unit
                }
            15 ->
                run {
                    val smFirebaseManager = b as i1
                    // The flag is set before configs are read and listeners are notified.
                    smFirebaseManager.b = true
                    val adUnitConfig = smFirebaseManager.y("ad_unit_config")
                    smFirebaseManager.y("placement_config")
                    Log.d(
                        "SMFirebaseRemoteConfig",
                        "Fetch and activate succeeded"
                    )
                    Log.d("SMFirebaseRemoteConfig", "adUnit_config: " + adUnitConfig)
                    // Listeners are notified in list order after both configs have been read.
                    val iterator = (smFirebaseManager.e_2 as ArrayList<ConfigUpdateListener>).iterator()
                    while (iterator.hasNext()) {
                        val updateListener = iterator.next()
                        updateListener.onConfigUpdated()
                    }
                }
            16 ->
                run {
                    val gamManager = b as GamAdsServiceAdapter
                    gamManager.loadAds()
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
                    // The try body is empty, so this branch only returns Unit.
                    try {
                    } catch (e: Throwable) {
                        Log
                            .e(
                                NativeAdContainerView.TAG,
                                "Error on adding placeholder for Taboola native ad view: ${e}"
                            )
                    }
                    Unit
                }
            19 ->
                run {
                    val handler = b as com.swmansion.gesturehandler.core.o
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
                    // Does nothing once the sheet is dismissing or dismissed, so the callback and
                    // follow-up run at most while it is still presented.
                    if (fragment.e != FormSheetPresentationState.DISMISSING && fragment.e != FormSheetPresentationState.DISMISSED) {
                        fragment.d.invoke()
                        fragment.f = false
                        fragment.a()
                    }
                }
            22 ->
                run {
                    val gammaHeaderConfig = b as com.swmansion.rnscreens.gamma.stack.header.k
                    // Each step is a safe cast or safe call; a context that is not a ReactContext,
                    // no current activity, or an activity of another type leaves back handling
                    // untouched.
                    val context = gammaHeaderConfig.x.context as? ReactContext
                    val maybeActivity = context?.currentActivity
                    val activity = maybeActivity as? f0
                    activity?.onBackPressedDispatcher?.d()
                    Unit
                }
            23 ->
                run {
                    val streamingAnalytics =
                        b as ComscoreTracker
                    streamingAnalytics
                        .a()
                    Unit
                }
            24 ->
                run {
                    val cueLoader = b as CueLoader
                    val holder = cueLoader.playerSession.player
                    // Converted to a set, so duplicate media items in the playlist are passed to
                    // the processor once.
                    val mediaItems =
                        (
                            holder
                                .getPlaylist()
                                .mediaItems as Iterable<*>
                            )
                            .toSet()
                    CueProcessor(
                        mediaItems,
                        holder.getCueManager(),
                        cueLoader.manifestToVdmsPlayerMsConverter,
                    )
                }
            25 ->
                run {
                    val adapter = b as SafeExoPlayerListenerAdapter
                    SafeExoPlayerListenerAdapter.provideLazyValue(adapter)
                }
            26 ->
                run {
                    val doubleTapToSeekView = b as DoubleTapToSeekView
                    doubleTapToSeekView.findViewById<DoubleTapToSeekAnimationOverlay>(R.id.double_tap_animation_overlay)
                }
            27 ->
                run {
                    val audioPlayerView = b as AudioPlayerView
                    (audioPlayerView.getPlayer() as VDMSPlayerImpl?)?.play()
                    Unit
                }
            28 ->
                run {
                    val soundWaveBar = b as SoundWaveBar
                    val values = floatArrayOf(soundWaveBar.barScale)
                    SoundWaveAnimator(
                        IndexedFunction(21),
                        com.facebook.react.animated.l(soundWaveBar, 12),
                        IndexedFunction(22),
                        soundWaveBar.animationDuration,
                        values,
                    )
                        .also { it.repeatCount = ValueAnimator.INFINITE }
                        .also { it.repeatMode = ValueAnimator.REVERSE }
                }
            else -> com.dratemex.mobile.client.android.sapiMediaItemProvider.config.SapiMediaItemProviderConfig.provideLazyValue(b as com.dratemex.mobile.client.android.sapiMediaItemProvider.config.SapiMediaItemProviderConfig)
        }
    }
}
