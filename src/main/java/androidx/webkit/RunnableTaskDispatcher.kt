/*
 * Runs one of many unrelated actions, chosen by an integer kind, as a plain Runnable. A caller
 * pairs a target object with a kind and hands the instance to whatever thread or executor should
 * run it, and run() then performs exactly one branch. The target is kept untyped and cast only
 * inside run(), so a target that doesn't match its kind fails with ClassCastException at run time,
 * not when the object is built. Instances share no state, and the branches range from single calls
 * to multi-step work guarded by locks.
 */
package androidx.webkit

import android.app.Activity
import android.os.Trace

import androidx.compose.foundation.pager.i0
import androidx.core.util.Consumer
import androidx.window.layout.WindowLayoutInfo

import app.rive.core.CommandQueue

import com.airbnb.lottie.utils.k
import com.airbnb.lottie.z
import com.appsflyer.AFLogger
import com.datadog.android.rum.internal.startup.m
import com.facebook.react.bridge.UiThreadUtil
import com.facebook.react.bridge.queue.MessageQueueThreadImpl
import com.facebook.react.common.futures.SimpleSettableFuture
import com.facebook.react.fabric.mounting.SurfaceMountingManager
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.facebook.react.modules.core.ReactChoreographer.CallbackType
import com.facebook.react.modules.debug.DevMenuModule
import com.facebook.react.modules.debug.DevSettingsModule
import com.facebook.react.modules.devloading.DevLoadingModule
import com.facebook.react.q
import com.facebook.react.runtime.ReactInstance
import com.facebook.react.runtime.b0
import com.facebook.react.runtime.c0
import com.facebook.react.t
import com.facebook.react.uimanager.a1
import com.google.firebase.inappmessaging.r

import java.io.File
import java.io.InputStream
import java.util.concurrent.locks.ReentrantLock
import java.util.zip.ZipInputStream

import kotlinx.coroutines.f1

/**
 * Both fields are fixed at construction, so each instance always repeats the same action on the
 * same target every time it runs.
 */
class RunnableTaskDispatcher(
    @JvmField val target: Any?,
    @JvmField val taskKind: Int
) : Runnable {

    // Always runs the listener notification (kind 18); the passed kind is ignored.
    constructor(target: com.facebook.react.jstasks.b, ignoredKind: Int) : this(target as Any?, 18)

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // Kinds 0 to 28 have their own branches, and any other value, negatives included, falls to
        // the last branch and needs an event callback as its target.
        when (this.taskKind) {
            0 -> (target as r).k(com.facebook.imagepipeline.cache.f(7))
            1 -> (target as Consumer<WindowLayoutInfo>).accept(WindowLayoutInfo(emptyList()))
            // Kind 2 accepts a null target; the safe call then skips the call entirely.
            2 -> (target as f1?)?.b(null)
            3 -> CommandQueue.b(target as CommandQueue)
            4 -> k.b(target as InputStream)
            5 -> k.b(target as ZipInputStream)
            6 -> (target as z).c()
            7 -> AFLogger.b(target as Function1<Any?, Unit>)
            // Queued batches are passed to storage.c and the list is then cleared while the same
            // lock is held, so nothing added by another thread between the loop and clear() is
            // dropped unhandled, and no batch is handled twice.
            8 -> {
                val storage = target as com.datadog.android.core.internal.persistence.g
                synchronized(storage.l) {
                    for (batch in storage.l) {
                        storage.c(batch.a, batch.b, com.datadog.android.core.internal.metrics.e.c)
                    }
                    storage.l.clear()
                }
                // Files are taken from c_2 first, then from b, and this pass runs outside the
                // batch lock.
                val orchestrators = arrayOf(storage.c_2, storage.b)
                for (orchestrator in orchestrators) {
                    for (file in orchestrator.a()) {
                        storage.c(file, orchestrator.b(file), com.datadog.android.core.internal.metrics.e.c)
                    }
                }
            }
            // The target's own field e is cast to the same type and used for all later steps, so
            // the work reads the nested object's fields, not the outer one's.
            9 -> {
                val cleanup = (target as com.datadog.android.core.internal.persistence.datastore.c).e
                    as com.datadog.android.core.internal.persistence.datastore.c
                val resolver = cleanup.c as com.airbnb.lottie.network.d
                val directory = resolver.u(cleanup.d as File, cleanup.a_6)
                val logger = cleanup.b
                // A directory is listed only when a.d returns true, and a null listing is skipped,
                // so no per-file calls happen in either case.
                if (com.datadog.android.core.internal.persistence.file.a.d(directory, logger)) {
                    val files = com.datadog.android.core.internal.persistence.file.a.f(directory, logger)
                    if (files != null) {
                        for (file in files) {
                            com.datadog.android.core.internal.persistence.file.a.c(file, logger)
                        }
                    }
                }
            }
            10 -> {
                val flagsCache = target as com.datadog.android.flags.internal.d
                // Refresh at most every 10 seconds, and only if no other refresh is running.
                if (System.currentTimeMillis() - flagsCache.g >= 10000L && flagsCache.f.tryLock()) {
                    // The store's own lock is held only while m() builds the map, and the values
                    // are copied into a new list, so the later callback never reads the map. The
                    // timestamp g changes only after the read succeeds. For example, with g at
                    // 5000, a run at 14000 is skipped (9000 < 10000) and a run at 15000 refreshes.
                    val list = try {
                        val store = flagsCache.e
                        val lock = store.c_2 as ReentrantLock
                        lock.lock()
                        val map = try {
                            store.m()
                        } finally {
                            lock.unlock()
                        }
                        val values = map.values.toList()
                        flagsCache.g = System.currentTimeMillis()
                        values
                    } finally {
                        flagsCache.f.unlock()
                    }
                    // An empty result is not forwarded, and the callback runs only after both
                    // locks are released.
                    if (!list.isEmpty()) {
                        flagsCache.a.a(list)
                    }
                }
            }
            11 -> {
                // A null detector does nothing, and a non-null one must also be of type c, or the
                // cast throws.
                val detector = target as com.datadog.android.rum.internal.startup.b?
                if (detector != null) {
                    (detector as com.datadog.android.rum.internal.startup.c).a()
                }
            }
            12 -> {
                val tracker = target as com.datadog.android.rum.internal.startup.f
                // Once tracker.g is true, the whole branch is skipped.
                if (!tracker.g) {
                    val timestamp = (tracker.d.invoke() as Number).toLong()
                    val pending = tracker.a
                    val detector = pending.c_2 as com.datadog.android.rum.internal.startup.c
                    // The activity is removed from detector.k even when the scenario check below
                    // fails.
                    detector.k.remove(pending.d_2 as Activity)
                    val current = detector.i
                    val scenario = pending.e_2 as com.datadog.android.rum.internal.startup.l
                    // Only report when the scenario is still the active one.
                    if (current === scenario) {
                        // Duration is the new timestamp minus the scenario's start b: a timestamp
                        // of 1500 with a start of 1200 gives 300.
                        val duration = timestamp - scenario.c().b
                        val rumFeature = detector.d
                        val isFirst = pending.b
                        val monitor = com.datadog.android.rum.a.a((rumFeature.a_6 as com.datadog.android.rum.internal.g).a_6)
                        val advancedMonitor = monitor as? com.datadog.android.rum.internal.monitor.a
                        advancedMonitor?.M(m(scenario, duration, isFirst))
                        // Clearing i means a second report for the same scenario fails the
                        // identity check. The clearing also happens when the monitor isn't the
                        // advanced type and nothing is sent.
                        detector.i = null
                    }
                }
            }
            13 -> (target as okhttp3.k).cancel()
            14 -> q.a(target as q)
            15 -> {
                val host = target as t
                val delegate = host.e
                // host.e is re-read through safe calls at each step, so any null along the way
                // ends the branch without calling d().
                if (delegate != null && delegate.c()) {
                    if (host.e?.a() != null) {
                        val manager = host.e?.a()
                        if (manager != null) {
                            com.facebook.soloader.nativeloader.a.f(
                                manager.m,
                                "recreateReactContextInBackground should only be called after the initial createReactContextInBackground call."
                            )
                            manager.d()
                        }
                    }
                }
            }
            16 -> MessageQueueThreadImpl.Companion.a(target as SimpleSettableFuture<*>)
            17 -> SurfaceMountingManager.b(target as SurfaceMountingManager)
            18 -> {
                // Listeners are called in list order on the running thread.
                for (listener in (target as com.facebook.react.jstasks.b).b) {
                    listener.a()
                }
            }
            19 -> DeviceEventManagerModule.a(target as com.facebook.react.modules.core.a)
            20 -> DevMenuModule.a(target as DevMenuModule)
            21 -> DevSettingsModule.a(target as DevSettingsModule)
            22 -> DevLoadingModule.b(target as DevLoadingModule)
            23 -> {
                val instance = target as ReactInstance
                androidx.compose.foundation.draganddrop.a.l("initializeEagerTurboModules")
                // Each eager module is fetched only for the side effects of getModule, since the
                // returned module is discarded; Trace.endSection() closes the most recently begun
                // section on this thread.
                for (name in instance.b_4.eagerInitModuleNames) {
                    instance.b_4.getModule(name)
                }
                Trace.endSection()
            }
            24 -> {
                val view = (target as b0).c_2.get() as c0?
                if (view != null) {
                    view.removeAllViews()
                    view.id = -1
                }
            }
            // Kinds 25 and 26 run the same call.
            25 -> (target as a1).invoke()
            26 -> (target as a1).invoke()
            27 -> (target as i0).invoke()
            28 -> {
                val dispatcher = target as com.facebook.react.uimanager.events.k
                // Off the UI thread this throws before the flag is set.
                UiThreadUtil.assertOnUiThread()
                dispatcher.e.b = true
            }
            else -> {
                val callback = target as com.facebook.react.uimanager.events.j
                // The a_6 flag makes posting one-shot: the first run sets it and schedules
                // callback.c.e under TIMERS_EVENTS, and later runs do nothing while it stays true.
                // The flag is set before the choreographer is looked up.
                if (!callback.a_6) {
                    callback.a_6 = true
                    val choreographer = com.facebook.react.modules.core.l.f
                        ?: throw IllegalStateException("ReactChoreographer needs to be initialized.")
                    choreographer.b(CallbackType.TIMERS_EVENTS, callback.c.e)
                }
            }
        }
    }
}
