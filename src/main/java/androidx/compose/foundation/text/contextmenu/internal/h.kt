/*
 * Packs a task kind and up to three objects into one Runnable, so a single class can be posted or
 * executed for many unrelated jobs. These include showing a floating action mode, completing
 * futures, forwarding media, DRM and session events, releasing an audio track, finishing scheduled
 * work, writing event data and scheduling transport events. Each constructor only stores its
 * arguments. run() then reads the kind in a_6, casts b, c_2 and d_2 to the types that kind expects
 * and does the work. Kinds 0 to 28 each have their own branch, and every other kind, including the
 * 29 set by the four-argument scheduler constructor, takes the last branch.
 */
package androidx.compose.foundation.text.contextmenu.internal

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.media.AudioTrack
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Pair
import android.view.ActionMode
import android.view.KeyEvent
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings

import androidx.appcompat.app.h0
import androidx.fragment.app.a2
import androidx.fragment.app.f2
import androidx.media3.common.g1
import androidx.media3.exoplayer.e1
import androidx.media3.exoplayer.source.b0
import androidx.media3.exoplayer.w0
import androidx.media3.session.e0
import androidx.media3.session.i0
import androidx.media3.session.z1

import com.appsflyer.internal.AFa1tSDK
import com.appsflyer.internal.AFd1wSDK
import com.appsflyer.internal.AFi1aSDK
import com.appsflyer.internal.AFj1rSDK
import com.facebook.react.bridge.Callback
import com.facebook.react.modules.dialog.DialogModule
import com.google.common.collect.ImmutableList
import com.google.common.collect.c3
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.a0
import com.google.common.util.concurrent.r1
import com.google.common.util.concurrent.x0

import java.io.IOException
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.ThreadPoolExecutor

import kotlin.jvm.internal.Intrinsics

/**
 * Runnable that runs one of several unrelated tasks, picked by [a_6], on the objects held in
 * [b], [c_2] and [d_2].
 */
class h : Runnable {

    /**
     * Selects the branch of run(). Operands that don't match the types that branch casts to make
     * run() throw ClassCastException.
     */
    @JvmField val a_6: Int
    /**
     * First operand, whose type depends on a_6: the toolbar for kind 0, the future to read for
     * kind 5, the scheduler for the last branch.
     */
    @JvmField val b: Any?
    @JvmField val c_2: Any?
    @JvmField val d_2: Any?

    constructor(
        writer: com.datadog.android.core.internal.q?,
        features: Set<*>?,
        callback: Function2<*, *, *>?,
    ) {
        // Kind 25: run() checks the writer's flag, builds data from the feature set and passes it
        // with a second computed value to the two-argument callback.
        this.a_6 = 25
        this.b = writer
        this.c_2 = features
        this.d_2 = callback
    }

    /**
     * The third parameter is never stored; only the scheduler, the context and the event reach the
     * fields.
     */
    constructor(
        scheduler: com.google.android.datatransport.runtime.scheduling.a?,
        transportContext: com.google.android.datatransport.runtime.i?,
        ignored: com.facebook.react.devsupport.inspector.b?,
        event: com.google.android.datatransport.runtime.h?,
    ) {
        // No branch is numbered 29, so run() takes the else branch, which looks up the backend by
        // the context's name.
        this.a_6 = 29
        this.b = scheduler
        this.c_2 = transportContext
        this.d_2 = event
    }

    /**
     * General constructor; the caller must pair each kind with operands of the types that branch
     * casts to.
     */
    constructor(target: Any?, kind: Int, arg1: Any?, arg2: Any?) {
        this.a_6 = kind
        this.b = target
        this.c_2 = arg1
        this.d_2 = arg2
    }

    /**
     * Exceptions a branch does not catch propagate to whatever runs this Runnable.
     */
    override fun run() {
        when (a_6) {
            0 -> {
                val toolbar = b as i
                val actionModeCallbackWrapper = c_2 as f
                val onActionModeCleanup = d_2 as g
                // Asks the toolbar's view for a floating action mode built from the callback
                // wrapper; startActionMode returns null when no mode is started.
                val mode = toolbar.a.startActionMode(
                    p(actionModeCallbackWrapper),
                    ActionMode.TYPE_FLOATING,
                )
                Intrinsics.d(toolbar.h, mode)
                // A null mode means nothing was shown, so the cleanup object, built in i.a from
                // the waiting coroutine's continuation, is closed here.
                if (mode == null) onActionModeCleanup.close()
            }

            1 -> {
                val owner = b as h0
                val callback = c_2 as com.datadog.android.trace.internal.net.ImpressionEvent
                val executor = d_2 as ThreadPoolExecutor
                try {
                    // A null config means no font provider; the throw goes to the catch below like
                    // any other failure.
                    val config = com.datadog.android.okhttp.internal.utils.a.M(owner.b_4 as Context)
                        ?: throw RuntimeException("EmojiCompat font provider not available on this device.")
                    val loader = config.b as androidx.emoji2.text.s
                    // The loader's executor field f is set while holding the loader's lock d,
                    // before loading is started with the callback.
                    synchronized(loader.d) {
                        loader.f = executor
                    }
                    (config.b as androidx.emoji2.text.j).d(androidx.emoji2.text.m(callback, executor))
                } catch (throwable: Throwable) {
                    // On any failure the callback gets the error and the executor is shut down.
                    callback.J(throwable)
                    executor.shutdown()
                }
                return
            }

            2 -> {
                val container = b as ViewGroup
                val view = c_2 as View
                val effect = d_2 as androidx.fragment.app.RowClickForwarder
                // The view's transition in the container ends before the effect is handed on
                // through effect.c.a_6.
                container.endViewTransition(view)
                effect.c.a_6.c(effect)
                return
            }

            3 -> {
                val inState = b as f2
                val outState = c_2 as f2
                val operation = d_2 as androidx.fragment.app.m
                val inFragment = inState.c
                val outFragment = outState.c
                val isPop = operation.o
                val sharedElements = operation.n
                // On a pop the outgoing fragment's callback is used, otherwise the incoming one's;
                // a null callback skips the notification.
                val callback = if (isPop) outFragment.getEnterTransitionCallback() else inFragment.getEnterTransitionCallback()
                if (callback != null) {
                    // Names and views go into parallel lists in the map's iteration order, so
                    // index i of each list is the same shared element; a null map leaves both
                    // empty.
                    val names = ArrayList<String>()
                    val views = ArrayList<View>()
                    (sharedElements as Map<String, View>?)?.forEach { (name, view) ->
                        names.add(name)
                        views.add(view)
                    }
                    // The third argument is null, so no snapshot views are passed.
                    callback.onSharedElementEnd(names, views, null)
                }
            }

            4 -> {
                val impl = b as a2
                val view = c_2 as View
                val rect = d_2 as Rect
                a2.j(view, rect)
                return
            }

            5 -> {
                val settableListenableFuture = b as ListenableFuture<*>
                val containerListenableFuture = c_2 as r1<Any?>
                val function = d_2 as a0<Any?, Any?>
                val sourceResult: Any?
                try {
                    // Each failure while reading the source maps onto the container: cancellation
                    // cancels it with false, an execution failure sets its cause (or the exception
                    // itself when the cause is null), and runtime exceptions and errors are set
                    // unchanged.
                    sourceResult = x0.b(settableListenableFuture)
                } catch (e: CancellationException) {
                    containerListenableFuture.cancel(false)
                    return
                } catch (e: ExecutionException) {
                    // For example, an ExecutionException wrapping an IOException sets the
                    // IOException.
                    containerListenableFuture.setException(e.cause ?: e)
                    return
                } catch (e: RuntimeException) {
                    containerListenableFuture.setException(e)
                    return
                } catch (error: Error) {
                    containerListenableFuture.setException(error)
                    return
                }
                try {
                    // The future returned by the function goes to the container through setFuture;
                    // a throw from apply sets the exception instead.
                    val outputFuture = function.apply(sourceResult)
                    containerListenableFuture.setFuture(outputFuture)
                } catch (throwable: Throwable) {
                    containerListenableFuture.setException(throwable)
                }
                return
            }

            6 -> {
                val settableListenableFuture = b as r1<Any?>
                val task = c_2 as androidx.media3.exoplayer.mediacodec.o
                val command = d_2 as z1
                try {
                    // A cancelled future skips the task. Otherwise the task runs first and the
                    // future is set to the command only afterwards, so a throw from the task sets
                    // the exception instead.
                    if (!settableListenableFuture.isCancelled()) {
                        task.run()
                        settableListenableFuture.set(command)
                    }
                } catch (throwable: Throwable) {
                    settableListenableFuture.setException(throwable)
                }
                return
            }

            7 -> {
                val owner = b as w0
                val tracks = c_2 as c3<*>
                val currentPeriodId = d_2 as b0?
                val analyticsCollector = owner.c
                val periods = tracks.b()
                val queueTracker = analyticsCollector.d
                val player = analyticsCollector.g
                // Player and tracker must be non-null; the !! checks throw before any tracker
                // state changes.
                player!!
                queueTracker!!
                // The tracker stores its own immutable copy of the period list.
                queueTracker.c_2 = ImmutableList.copyOf(periods)
                // A non-empty list stores its first period and the current id, which must then be
                // non-null; an empty list leaves both fields as they were.
                if (!periods.isEmpty()) {
                    queueTracker.f = periods[0] as b0
                    currentPeriodId!!
                    queueTracker.g_2 = currentPeriodId
                }
                // Filled only while empty, from the player, the stored list, the first period and
                // the tracker's b_4.
                if ((queueTracker.e_2 as b0?) == null) {
                    queueTracker.e_2 = com.google.android.gms.ads.internal.client.p.u(
                        player,
                        queueTracker.c_2 as ImmutableList<b0>,
                        queueTracker.f as b0,
                        queueTracker.b_4 as g1,
                    )
                }
                queueTracker.U(player.A())
                return
            }

            8 -> {
                val owner = b as e1
                val info = c_2 as Pair<*, *>
                val eventData = d_2 as androidx.media3.exoplayer.drm.x
                val listener = owner.b.j as androidx.media3.exoplayer.analytics.g
                // The pair's first element is passed as an Int and its second as the period id,
                // followed by the event data.
                listener.a(info.first as Int, info.second as b0, eventData)
                return
            }

            9 -> {
                val owner = b as e1
                val info = c_2 as Pair<*, *>
                val exception = d_2 as Exception
                val listener = owner.b.j as androidx.media3.exoplayer.analytics.g
                // Same unpacking as kind 8, but the listener's c receives an exception.
                listener.c(info.first as Int, info.second as b0, exception)
                return
            }

            10 -> {
                val owner = b as AudioTrack
                val handler = c_2 as Handler
                val condition = d_2 as androidx.media3.common.util.q
                // flush and release run first. The finally block runs even if either one throws,
                // so the post and the counter update happen on every path.
                try {
                    owner.flush()
                    owner.release()
                    return
                } finally {
                    // The condition is posted only while the handler's looper thread is alive.
                    if (handler.looper.thread.isAlive) {
                        handler.post(androidx.activity.m(condition, 17))
                    }
                    // Under lock r, counter t drops by one, and at zero the shared executor s,
                    // which must be non-null then, is shut down and cleared. With two pending
                    // releases, for example, t goes 2 to 1 to 0 and only the second release shuts
                    // it down.
                    synchronized(androidx.media3.exoplayer.audio.w.r) {
                        androidx.media3.exoplayer.audio.w.t -= 1
                        if (androidx.media3.exoplayer.audio.w.t == 0) {
                            val executor = androidx.media3.exoplayer.audio.w.s!!
                            executor.shutdown()
                            androidx.media3.exoplayer.audio.w.s = null
                        }
                    }
                }
            }

            11 -> {
                val owner = b as androidx.media3.exoplayer.drm.j
                val listener = c_2 as androidx.media3.exoplayer.drm.k
                val exception = d_2 as Exception
                // The owner's a and b fields come before the exception in the listener's c call.
                listener.c(owner.a, owner.b, exception)
                return
            }

            12 -> {
                val owner = b as androidx.media3.exoplayer.drm.j
                val listener = c_2 as androidx.media3.exoplayer.drm.k
                val eventData = d_2 as androidx.media3.exoplayer.drm.x
                // Same owner fields as kind 11, but the listener's a receives event data.
                listener.a(owner.a, owner.b, eventData)
                return
            }

            13 -> {
                val owner = b as androidx.work.impl.model.c
                val mediaPeriodId = c_2 as b0
                val exception = d_2 as IOException
                val adsMediaSource = owner.b_4 as androidx.media3.exoplayer.source.ads.g
                // Reports the error on the ads source's n, with the period id's b and c values.
                adsMediaSource.n.e(
                    adsMediaSource,
                    mediaPeriodId.b,
                    mediaPeriodId.c,
                    exception,
                )
                return
            }

            14 -> {
                val decoder = b as androidx.media3.session.legacy.n
                val videoFormat = c_2 as androidx.media3.common.v
                val decoderReuseEvaluation = d_2 as androidx.media3.exoplayer.e
                val listener = decoder.c_2 as androidx.media3.exoplayer.video.h0
                // Forwards the new format and reuse evaluation to the listener held in the
                // decoder's c_2.
                listener.onVideoInputFormatChanged(videoFormat, decoderReuseEvaluation)
                return
            }

            15 -> {
                val owner = b as androidx.media3.session.a0
                val controllerInfo = c_2 as androidx.media3.session.v
                val event = d_2 as KeyEvent
                val sessionImplBase = owner.b
                // When i(controllerInfo) holds, the key event is handled directly with both flags
                // false. Otherwise it goes through the session stub to the controller's remote
                // user info, and both must be non-null.
                if (sessionImplBase.i(controllerInfo)) {
                    sessionImplBase.b(event, false, false)
                } else {
                    val sessionStub = sessionImplBase.h
                    val remoteUserInfo = controllerInfo.a
                    remoteUserInfo!!
                    sessionStub!!
                    sessionStub.L0(1, i0(sessionStub, 8), remoteUserInfo, true)
                }
                // The owner's a field is cleared after either path.
                owner.a = null
                return
            }

            16 -> {
                val session = b as e0
                val controller = c_2 as androidx.media3.session.b1?
                val info = d_2 as androidx.media3.session.w
                // Acts only when j() is false; the controller must then be non-null, though only
                // the stub and the info are passed on.
                if (!session.j()) {
                    val sessionStub = session.t_2
                    controller!!
                    com.facebook.soloader.nativeloader.a.C(sessionStub, info)
                }
                return
            }

            17 -> {
                androidx.media3.ui.e0.a(
                    b as androidx.media3.ui.e0,
                    c_2 as SurfaceView,
                    d_2 as androidx.activity.m,
                )
                return
            }

            18 -> {
                val webResource = b as com.airbnb.lottie.network.b
                val safeBrowsing = c_2 as com.google.firebase.inappmessaging.r
                val context = d_2 as Context
                com.datadog.android.okhttp.AdUnitConfigJson.v()
                // When b() passes, the listener wrapper goes through o.a.i with the resource.
                // Otherwise the default user agent is read for the application context, and the
                // wrapper is posted to the main looper.
                if (androidx.webkit.internal.m.j.b()) {
                    androidx.webkit.internal.o.a.i(webResource, androidx.activity.compose.b(safeBrowsing, 27))
                } else {
                    WebSettings.getDefaultUserAgent(context.applicationContext)
                    Handler(Looper.getMainLooper()).post(
                        androidx.webkit.d(safeBrowsing, 0)
                    )
                }
                return
            }

            19 -> {
                val scheduler = b as androidx.work.impl.d
                val future = c_2 as androidx.concurrent.futures.k
                val work = d_2 as androidx.work.impl.y
                // Rescheduling stays on when the result can't be read.
                val reschedule = try {
                    // A completed future's Boolean becomes the reschedule flag.
                    future.b.get() as Boolean
                } catch (e: InterruptedException) {
                    true
                } catch (e: ExecutionException) {
                    true
                }
                // Under lock k, the id's entry is removed only if it still maps to this same work
                // object, so a newer entry registered for the id is kept. Every listener is then
                // told in list order while the lock is held.
                synchronized(scheduler.k) {
                    val workGenerationalId = com.google.android.play.core.appupdate.c.p(work.a_6)
                    val id = workGenerationalId.a
                    if (scheduler.c(id) === work) {
                        scheduler.b(id)
                    }
                    androidx.work.u.e().a(
                        androidx.work.impl.d.l,
                        "${androidx.work.impl.d::class.java.simpleName} $id executed; reschedule = $reschedule",
                    )
                    for (listener in scheduler.j as ArrayList<androidx.work.impl.a>) {
                        listener.c(workGenerationalId, reschedule)
                    }
                }
                return
            }

            20 -> {
                val v2WorkInfoProgressUpdater = b as androidx.work.impl.model.l
                val workSpecId = c_2 as androidx.work.impl.i
                val progress = d_2 as androidx.work.impl.model.VideoAnalyticsEvent
                (v2WorkInfoProgressUpdater.b_4 as androidx.work.impl.d).h(workSpecId, progress)
                return
            }

            // Kinds 21 to 23 only unpack their operands and pass them to a static method of the
            // owner's class.
            21 -> {
                val owner = b as AFa1tSDK
                val context = c_2 as Context
                val intent = d_2 as Intent
                AFa1tSDK.g(owner, context, intent)
                return
            }

            22 -> {
                val owner = b as AFd1wSDK
                val throwable = c_2 as Throwable
                val connectionUrl = d_2 as String
                AFd1wSDK.a(owner, throwable, connectionUrl)
                return
            }

            23 -> {
                val owner = b as AFj1rSDK
                val request = c_2 as AFi1aSDK
                val task = d_2 as Runnable
                AFj1rSDK.e(owner, request, task)
                return
            }

            24 -> {
                val eventsWriteStrategy = b as com.datadog.android.core.internal.q
                val data = c_2 as Set<String>
                val callback = d_2 as Function1<Any?, Any?>
                // Acts only while flag g is set; otherwise the callback is never called.
                if (eventsWriteStrategy.a_6.g.get()) {
                    val bundle = eventsWriteStrategy.b.a(data)

                    callback.invoke(bundle)
                }
                return
            }

            25 -> {
                val eventsWriteStrategy = b as com.datadog.android.core.internal.q
                val data = c_2 as Set<String>
                val callback = d_2 as Function2<Any?, Any?, Any?>
                // Same as kind 24, except that h.b of the data is also computed and passed as the
                // callback's second argument.
                if (eventsWriteStrategy.a_6.g.get()) {
                    val bundle = eventsWriteStrategy.b.a(data)
                    val isBatched = eventsWriteStrategy.h.b(bundle)

                    callback.invoke(bundle, isBatched)
                }
                return
            }

            26 -> {
                val cache = b as com.facebook.imagepipeline.cache.b
                val key = c_2 as com.facebook.cache.common.a
                val encodedImage = d_2 as com.facebook.imagepipeline.image.i?
                val cacheEventsReporter = cache.g
                // cache.e runs first. The finally block reports to g and closes the image even
                // when e throws, and it needs the image to be non-null.
                try {
                    cache.e(key, encodedImage)
                } finally {
                    cacheEventsReporter.f(key, encodedImage!!)
                    encodedImage.close()
                }
                return
            }

            27 -> {
                // Registers the JS task and hands its id to the listener.
                val taskContext = b as com.facebook.react.jstasks.b
                val jsTaskConfig = c_2 as com.facebook.react.jstasks.a
                val registrationListener = d_2 as com.facebook.react.h
                val id: Int
                synchronized(taskContext) {
                    // The id is taken and the task registered in one block synchronized on the
                    // context, so each id is registered before another is handed out.
                    id = taskContext.c.incrementAndGet()
                    taskContext.b(jsTaskConfig, id)
                }
                // The id is added to the listener's collection outside the lock.
                registrationListener.a_6.add(id)
            }

            28 -> {
                val owner = b as com.facebook.react.modules.dialog.d
                val dialog = c_2 as Bundle
                val successCallback = d_2 as Callback?
                DialogModule.a(owner, dialog, successCallback)
                return
            }

            else -> {
                // Runs for kind 29 and for any other kind without a numbered branch.
                val scheduler = b as com.google.android.datatransport.runtime.scheduling.a
                val transportContext = c_2 as com.google.android.datatransport.runtime.i
                val backendName = transportContext.a
                val event = d_2 as com.google.android.datatransport.runtime.h
                val logger = com.google.android.datatransport.runtime.scheduling.a.f
                try {
                    val transportBackend = scheduler.c.a(backendName)
                    // With no backend registered under the name, a warning is logged and nothing
                    // is scheduled.
                    if (transportBackend == null) {
                        val msg = "Transport backend '$backendName' is not registered"
                        logger.warning(msg)
                        IllegalArgumentException(msg)
                    } else {
                        // The backend turns the event into data, which is wrapped with the
                        // scheduler and context into an h0 task and handed to the guard's h.
                        val data = (transportBackend as com.google.android.datatransport.cct.b).a(event)

                        val guard = scheduler.e
                        val task = androidx.media3.exoplayer.source.h0(scheduler, 5, transportContext, data)
                        (guard as com.google.android.datatransport.runtime.scheduling.persistence.h).h(task)
                    }
                } catch (e: Exception) {
                    // Any exception from lookup, conversion or scheduling is only logged; nothing
                    // reaches the caller of run().
                    logger.warning("Error scheduling event ${e.message}")
                }
                return
            }
        }
    }
}
