/*
 * Packs many unrelated background jobs into one Runnable: the constructor fixes a job number `a_6`
 * and a target `b_4`, and run() switches on that number, casting `b_4` to the type the job
 * expects. The jobs include force-releasing a timed-out wake lock, settling a bottom sheet,
 * showing an in-app message window, pushing a device-volume change, queueing an async task,
 * repeating a connectivity broadcast, writing a cookie, resuming a coroutine on the main thread
 * and draining a task queue. Three private helpers hold the longer jobs 1, 5 and 12. Because the
 * cast happens inside run(), a target of the wrong type fails only when the job runs.
 */
package com.google.android.gms.stats

import android.content.Context
import android.view.WindowManager
import androidx.media3.exoplayer.source.h0
import androidx.work.impl.model.VideoAnalyticsEvent
import com.google.android.gms.tasks.Task
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.textfield.TextInputLayout
import expo.modules.kotlin.exception.Exceptions
import java.net.HttpCookie
import java.util.logging.Level
import kotlin.Result
import kotlin.Unit

// Runnable whose work is picked by [a_6]; [b_4] is the object that work acts on.
class b : Runnable {
    /**
     * The job selector is read on each run(). The values 15 to 17, negative values and anything
     * above 19 fall to the else branch, which treats b_4 as a task runner.
     */
    @JvmField
    val a_6: Int
    @JvmField
    val b_4: Any?

    constructor(publisher: com.iab.omid.library.taboola.publisher.d) {
        // Fixed job 8: the target taken from the publisher is destroyed as a WebView when this
        // runs.
        this.a_6 = 8
        this.b_4 = publisher.e
    }

    /**
     * The general form takes any job number with its target. The caller must pair them so that the
     * cast in run() matches.
     */
    constructor(target: Any?, taskId: Int) {
        this.a_6 = taskId
        this.b_4 = target
    }

    /**
     * Fixed job 14. The second parameter only selects this overload and is not stored.
     */
    constructor(tracker: com.yahoo.uda.yi13n.impl.d, ignored: com.yahoo.uda.yi13n.impl.h0) {
        this.a_6 = 14
        this.b_4 = tracker
    }

    override fun run() {
        when (this.a_6) {
            0 -> {
                // Under the lock `a`, b() is checked twice: once to decide on the forced release,
                // and again after d(). Only if it still holds the second time are c_2 set to 1 and
                // e() called.
                val wakeLock = this.b_4 as a
                synchronized(wakeLock.a) {
                    if (wakeLock.b()) {
                        val taskSummary = StringBuilder()
                        taskSummary.append(wakeLock.j)
                        taskSummary.append(" ** IS FORCE-RELEASED ON TIMEOUT **")
                        android.util.Log.e("WakeLock", taskSummary.toString())
                        wakeLock.d()
                        if (wakeLock.b()) {
                            wakeLock.c_2 = 1
                            wakeLock.e()
                        }
                    }
                }
            }
            1 -> {
                a()
            }
            2 -> {
                val settleTask = this.b_4 as androidx.compose.ui.platform.p1
                settleTask.b_4 = false
                val behavior = settleTask.e as BottomSheetBehavior<*>
                val dragHelper = behavior.O
                // If there is no drag helper, or its g() is false, the sheet is moved to c_2 only
                // while N is 2. Otherwise the task's f() runs again with c_2.
                if (dragHelper == null || !dragHelper.g()) {
                    if (behavior.N == 2) {
                        behavior.P(settleTask.c_2)
                    }
                } else {
                    settleTask.f(settleTask.c_2)
                }
            }
            3 -> {
                // Clicks the icon view taken from c_2.g_2, then skips its drawable animations so
                // the new state shows at once.
                val iconView = (this.b_4 as TextInputLayout).c_2.g_2
                iconView.performClick()
                iconView.jumpDrawablesToCurrentState()
            }
            4 -> {
                val showTask = this.b_4 as com.google.firebase.inappmessaging.display.b
                val display = showTask.h
                val fiamWindowManager = display.f_2
                val bindingWrapper = showTask.e_2
                val activity = showTask.f
                val activeWrapper = fiamWindowManager.a
                // There are three outcomes. An already shown wrapper blocks the new one, a
                // finishing or destroyed activity blocks it, and otherwise the view is added to
                // the window. The animation check below runs in every case.
                if (activeWrapper != null && activeWrapper.v().isShown) {
                    com.google.firebase.inappmessaging.display.internal.e.d(
                        "Fiam already active. Cannot show new Fiam."
                    )
                } else if (activity.isFinishing || activity.isDestroyed) {
                    com.google.firebase.inappmessaging.display.internal.e.d(
                        "Activity is finishing or does not have valid window token. Cannot show FIAM."
                    )
                } else {
                    val layoutConfig = bindingWrapper.e()
                    val width = layoutConfig.g
                    val intValue = layoutConfig.h
                    val intValue2 = layoutConfig.e
                    // Width, height and flags come from the layout config. The window type and
                    // pixel format are passed as fixed numbers.
                    val params = WindowManager.LayoutParams(
                        width,
                        intValue,
                        1003,
                        intValue2,
                        -3
                    )
                    val rect = com.google.firebase.inappmessaging.display.internal.i.a(activity)
                    // When the gravity holds all bits of 48, the window's y is set to the top
                    // inset of the activity.
                    if ((layoutConfig.f and 48) == 48) {
                        params.y = rect.top
                    }
                    params.dimAmount = 0.3f
                    params.gravity = layoutConfig.f
                    params.windowAnimations = 0
                    val systemService = activity.getSystemService("window")
                    val windowManager = systemService as WindowManager
                    windowManager.addView(bindingWrapper.v(), params)
                    val rect1 = com.google.firebase.inappmessaging.display.internal.i.a(activity)
                    com.google.firebase.inappmessaging.display.internal.e.c(
                        "Inset (top, bottom)", rect1.top, rect1.bottom
                    )
                    com.google.firebase.inappmessaging.display.internal.e.c(
                        "Inset (left, right)", rect1.left, rect1.right
                    )
                    // Only wrappers of type a get a touch listener. A width of -1 uses the plain
                    // listener p; any other width uses h, which also receives the params and the
                    // window manager.
                    if (bindingWrapper is com.google.firebase.inappmessaging.display.internal.bindingwrappers.a) {
                        val touchCallback = com.google.android.material.snackbar.e(bindingWrapper)
                        val touchListener: com.google.firebase.inappmessaging.display.internal.p
                        if (layoutConfig.g == -1) {
                            val view = bindingWrapper.o()
                            touchListener = com.google.firebase.inappmessaging.display.internal.p(view, touchCallback)
                        } else {
                            val view = bindingWrapper.o()
                            touchListener = com.google.firebase.inappmessaging.display.internal.h(
                                view, touchCallback, params, windowManager, bindingWrapper
                            )
                        }
                        bindingWrapper.o().setOnTouchListener(touchListener)
                    }
                    // The wrapper is stored as the active one, so the next job-4 run sees it shown
                    // and refuses a second window.
                    fiamWindowManager.a = bindingWrapper
                }
                // The view starts fully transparent and moves to the TOP point over 1 ms, with the
                // k1 listener attached.
                if (bindingWrapper.e().j) {
                    val application = display.h
                    val view = bindingWrapper.v()
                    val position = com.google.firebase.inappmessaging.display.internal.FiamAnimator.Position.TOP
                    view.setAlpha(0.0f)
                    val point = com.google.firebase.inappmessaging.display.internal.FiamAnimator.Position.getPoint(position, view)
                    view.animate().translationX(point.x.toFloat()).translationY(point.y.toFloat())
                        .setDuration(1L).setListener(
                            androidx.core.view.k1(3, view, application)
                        )
                }
            }
            5 -> {
                b()
            }
            6 -> {
                // This is called only for its side effect; the returned user agent is dropped.
                android.webkit.WebSettings.getDefaultUserAgent(this.b_4 as Context)
            }
            7 -> {
                val volumeTracker = this.b_4 as com.iab.omid.library.taboola.devicevolume.a
                val audioManager = volumeTracker.c
                // Volume becomes current/max for stream 3, capped at 1. A max or current of 0
                // gives 0. For example, 7 of 15 gives about 0.467.
                val streamVolume = audioManager.getStreamVolume(3)
                val streamMaxVolume = audioManager.getStreamMaxVolume(3)
                var floatValue = 0f
                if (streamMaxVolume > 0 && streamVolume > 0) {
                    floatValue = streamVolume.toFloat() / streamMaxVolume
                    if (floatValue > 1.0f) {
                        floatValue = 1.0f
                    }
                }
                // g is cleared, then the new level is swapped in. A post happens only when the
                // level differs from the stored one, so repeated equal readings send nothing.
                volumeTracker.g.set(false)
                val floatValue2 = volumeTracker.f.getAndSet(floatValue) as Float
                if (floatValue2 != floatValue) {
                    volumeTracker.a.post(
                        com.facebook.react.views.scroll.k(
                            this, floatValue, 3
                        )
                    )
                }
            }
            8 -> {
                (this.b_4 as android.webkit.WebView).destroy()
            }
            9 -> {
                val queueOwner = (this.b_4 as com.iab.omid.library.taboola.walking.a).e
                // The new async task is tied to this queue and appended. The queue's a() is called
                // only when d_2 is null; otherwise the task just waits in the deque.
                val taskQueue = queueOwner.c_2 as VideoAnalyticsEvent
                val asyncTask: com.iab.omid.library.taboola.walking.async.a =
                    com.iab.omid.library.taboola.walking.async.b(queueOwner)
                asyncTask.a = taskQueue
                (taskQueue.c_2 as java.util.ArrayDeque<Any>).add(asyncTask)
                if (taskQueue.d_2 == null) {
                    taskQueue.a()
                }
            }
            10 -> {
                val monitor = this.b_4 as androidx.compose.foundation.pager.ConnectivityMonitor
                // While b_4 is true, each run sends the broadcast and reposts the stored runnable
                // f after 10000 ms, so the check repeats every ten seconds until b_4 turns false.
                if (monitor.b_4) {
                    val intent = android.content.Intent(
                        "com.amazon.tv.networkmonitor.CONNECTIVITY_CHECK"
                    )
                    (monitor.d_2 as Context).sendBroadcast(intent)
                    (monitor.g as android.os.Handler).postDelayed(
                        monitor.f as b, 10000L
                    )
                }
            }
            11 -> {
                (this.b_4 as com.swmansion.rnscreens.gamma.tabs.container.f).f()
            }
            12 -> {
                c()
            }
            13 -> {
                // Rethrows the stored Throwable, wrapped in a RuntimeException, on whatever thread
                // runs this job.
                throw RuntimeException(this.b_4 as Throwable)
            }
            14 -> {
                // s ends as the value for the last key iterated: the cached string when that key
                // equals the computed key, or else a fresh value from d.p. A cache with no keys
                // leaves s at its initial value.
                var s: String? = ""
                val tracker = this.b_4 as com.yahoo.uda.yi13n.impl.d
                val cookieProvider = tracker.i
                val key = com.yahoo.uda.yi13n.impl.c(cookieProvider)
                val cache = tracker.o
                val keys = cache.keys
                val iterator = keys.iterator()
                while (true) {
                    if (iterator.hasNext()) {
                        val next = iterator.next()
                        if (next == key) {
                            s = cache[next] as String?
                        } else {
                            s = com.yahoo.uda.yi13n.impl.d.p(tracker, tracker.i)
                        }
                    } else {
                        break
                    }
                }
                // The cache is rebuilt with exactly one entry, the computed key mapped to s.
                cache.clear()
                cache[key] = s
                val maxAge = com.yahoo.com.yahoo.uda.yi13n.util.a.b
                val pattern = com.yahoo.uda.yi13n.internal.m.a
                // The cookie WV carries s for path "/" on that domain, is sent only over secure
                // connections, and lasts maxAge seconds.
                val cookie = HttpCookie("WV", s)
                cookie.domain = ".yahoo.com"
                cookie.path = "/"
                cookie.secure = true
                cookie.maxAge = maxAge
                com.yahoo.uda.yi13n.e(tracker.i, cookie)
                val observers = tracker.l_2.iterator()
                if (observers.hasNext()) {
                    val next = observers.next()
                    if (next == null) {
                        com.yahoo.data.bcookieprovider.e.v(
                            "I13NJSBridge",
                            "Going through the observers to send out notifications for i13n CookieData"
                        )
                        throw NullPointerException()
                    }
                    throw ClassCastException()
                }
            }
            18 -> {
                // The continuation is resumed only on the main thread. Any other thread gets
                // IncorrectThreadException, naming both threads.
                if (Thread.currentThread() == android.os.Looper.getMainLooper().getThread()) {
                    (this.b_4 as kotlin.coroutines.Continuation<kotlin.Unit>).resumeWith(Result.success(Unit))
                } else {
                    throw Exceptions.IncorrectThreadException(Thread.currentThread().getName(), android.os.Looper.getMainLooper().getThread().getName())
                }
            }
            19 -> {
                (this.b_4 as android.view.View).setOnSystemUiVisibilityChangeListener(null as android.view.View.OnSystemUiVisibilityChangeListener?)
            }
            else -> {
                val runner = this.b_4 as okhttp3.internal.concurrent.d
                var currTask: okhttp3.internal.concurrent.a?
                synchronized(runner) {
                    // g_2 is incremented and the first task is taken in one locked step. A null
                    // task ends the run at once.
                    runner.g_2 = runner.g_2 + 1
                    currTask = runner.b()
                }
                var task = currTask ?: return
                val currentThread = Thread.currentThread()
                val oldName = currentThread.getName()
                try {
                    while (true) {
                        // Each task renames the current thread to task.a while it runs; the
                        // finally block restores the old name.
                        currentThread.setName(task.a)
                        val logger = runner.b
                        val queue = task.c!!
                        val isLogging = logger.isLoggable(Level.FINE)
                        // Timing is taken only when FINE logging is on. Otherwise startNs stays -1
                        // and no duration is logged.
                        var startNs: Long = -1L
                        if (isLogging) {
                            startNs = System.nanoTime()
                            expo.modules.updates.t.c(logger, task, queue, "starting")
                        }
                        // The delay returned by task.a() is handed to d.a with true, under the
                        // runner lock, before the next task is fetched in the same lock.
                        val delayNs = try {
                            task.a()
                        } catch (e: Throwable) {
                            if (isLogging) {
                                expo.modules.updates.t.c(logger, task, queue, "failed a run in " + expo.modules.updates.t.C(System.nanoTime() - startNs))
                            }
                            throw e
                        }
                        if (isLogging) {
                            expo.modules.updates.t.c(logger, task, queue, "finished run in " + expo.modules.updates.t.C(System.nanoTime() - startNs))
                        }
                        synchronized(runner) {
                            okhttp3.internal.concurrent.d.a(runner, task, delayNs, true)
                            currTask = runner.b()
                        }
                        task = currTask ?: return
                    }
                } catch (throwable: Throwable) {
                    // On failure, d.a is told -1 and false for the current task. An
                    // InterruptedException is swallowed after the thread's interrupt flag is set
                    // again; any other throwable is rethrown.
                    synchronized(runner) {
                        okhttp3.internal.concurrent.d.a(runner, task, -1L, false)
                    }
                    if (throwable !is InterruptedException) {
                        throw throwable
                    }
                    Thread.currentThread().interrupt()
                } finally {
                    currentThread.setName(oldName)
                }
            }
        }
    }

    // Notifies the canceled listener, if one is set, under the task's lock.
    private fun a() {
        // The listener is read and called while holding task.c. A null listener does nothing.
        val task = this.b_4 as com.google.android.gms.tasks.n
        synchronized(task.c) {
            val listener = task.d as com.google.android.gms.tasks.d?
            listener?.onCanceled()
        }
    }

    // Runs the pending step when a() allows it, either right away or after both installation tasks.
    private fun b() {
        val fetchHandler = this.b_4 as com.google.firebase.remoteconfig.internal.j
        var shouldRun: Boolean
        // The check of a() and the setting of b happen in one lock hold. The nested synchronized
        // on the same object re-enters the held monitor.
        synchronized(fetchHandler) {
            shouldRun = fetchHandler.a()
            if (shouldRun) {
                synchronized(fetchHandler) {
                    fetchHandler.b = true
                }
            }
        }
        if (!shouldRun) {
            return
        }

        val metadata = fetchHandler.q.c()
        // If the current time is before metadata.b, h() runs instead of the installation tasks.
        if (java.util.Date(System.currentTimeMillis()).before(metadata.b)) {
            fetchHandler.h()
            return
        }

        // The continuation of both installation tasks runs on executor h with helper h0. The
        // one-element array is then spread into a second h0 call whose result gets callback t on
        // the same executor.
        val array = arrayOfNulls<Task<*>>(1)
        val installations = fetchHandler.k_2 as com.google.firebase.installations.d
        val firstTask = installations.d()
        val secondTask = installations.c()
        val helper = h0(fetchHandler, 13, firstTask, secondTask)
        val resultTask = expo.modules.kotlin.records.formatters.a.h0(firstTask, secondTask).j(fetchHandler.h, helper)
        array[0] = resultTask

        val callback = com.google.firebase.inappmessaging.internal.t(13, fetchHandler, resultTask)
        expo.modules.kotlin.records.formatters.a.h0(*array).h(fetchHandler.h, callback)
    }

    // Fills in missing device ids, then passes the refreshed BCookie data to the waiting callback.
    private fun c() {
        val idState = (this.b_4 as com.facebook.drawee.components.b).e_2 as com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl.d
        // Ids are filled in only when k or m is missing. Otherwise the stored ones are kept and
        // only the callback steps below run.
        if (idState.k == null || idState.m == null) {
            val context = idState.p
            // k becomes the secure android_id, or an empty string when there is no content
            // resolver.
            idState.k = if (context.contentResolver == null) {
                ""
            } else {
                android.provider.Settings.Secure.getString(context.contentResolver, "android_id")
            }
            val idStateForHash = (this.b_4 as com.facebook.drawee.components.b).e_2 as com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl.d
            // l is derived from k through G, or set empty when x(k) holds.
            idStateForHash.l = if (com.facebook.imagepipeline.nativecode.b.x(idStateForHash.k)) {
                ""
            } else {
                com.facebook.imagepipeline.nativecode.b.G(((this.b_4 as com.facebook.drawee.components.b).e_2 as com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl.d).k)
            }
            val config = (this.b_4 as com.facebook.drawee.components.b).b_4 as com.facebook.imagepipeline.core.BCookieRefresh
            val primaryId = config.l as String?
            val secondaryId = config.m as String?
            val idType = config.a
            // If either id from the config fails x, d.p is called on the state. Otherwise the
            // state takes m, n and o from the config.
            if (com.facebook.imagepipeline.nativecode.b.x(primaryId) || com.facebook.imagepipeline.nativecode.b.x(secondaryId)) {
                com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl.d.p((this.b_4 as com.facebook.drawee.components.b).e_2 as com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl.d)
            } else {
                val idStateForIds = (this.b_4 as com.facebook.drawee.components.b).e_2 as com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl.d
                idStateForIds.m = primaryId
                idStateForIds.o = idType
                idStateForIds.n = secondaryId
            }
        }
        ((this.b_4 as com.facebook.drawee.components.b).c_2 as androidx.appcompat.view.menu.f).run()
        // After c_2 runs, the result is built from the state, unless the config's b flag forces
        // type 7 and the fixed seed.
        val components = this.b_4 as com.facebook.drawee.components.b
        val callback = components.d as com.google.android.exoplayer2.audio.d0
        val forceDefault = (components.b_4 as com.facebook.imagepipeline.core.BCookieRefresh).b
        
        val resultIdType = if (forceDefault) 7 else (components.e_2 as com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl.d).o
        val cookieSeed = if (forceDefault) "7eb1i0f3dl5i6" else (components.e_2 as com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl.d).j
        val finalState = components.e_2 as com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl.d
        val resultPrimaryId = finalState.m
        val resultSecondaryId = finalState.n
        val androidId = finalState.k

        val fetcher = ((callback.b_4 as androidx.core.provider.l).d as com.facebook.imagepipeline.cache.h).b_4 as com.google.android.gms.measurement.internal.w1
        val providerImpl = fetcher.b as com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl.i
        // F picks one of two stored values, which r combines with "B" and the seed.
        val cookieValue = if (providerImpl.F) com.yahoo.data.bcookieprovider.internal.a.d else com.yahoo.data.bcookieprovider.internal.a.c
        val composed = com.facebook.imagepipeline.nativecode.b.r(cookieValue, "B", cookieSeed)
        
        // The composed value and the ids are written into the fetcher's BCookieRefresh object
        // before the counter is updated.
        val coreObj = fetcher.e as com.facebook.imagepipeline.core.BCookieRefresh
        coreObj.c = composed
        coreObj.k = androidId
        coreObj.l = resultPrimaryId
        coreObj.m = resultSecondaryId
        coreObj.a = resultIdType

        android.util.Log.d("BCookieProvider", "BCookie force refresh callback triggered")

        // The IntArray serves as both lock and counter for the callbacks, so each increment and
        // check sees one consistent count. Only the call that makes the count exactly 5 calls h();
        // later calls push it past 5 and do nothing.
        val lock = ((callback.b_4 as androidx.core.provider.l).d as com.facebook.imagepipeline.cache.h).a_6 as IntArray
        synchronized(lock) {
            val h_obj = (callback.b_4 as androidx.core.provider.l).d as com.facebook.imagepipeline.cache.h
            
            val counter = h_obj.a_6 as IntArray
            
            // The fifth completed callback hands the result on.
            if (++counter[0] == 5) {
                val res_lock = h_obj.b_4 as com.google.android.gms.measurement.internal.w1
                val i_copy = res_lock.c as com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl.i
                val l_copy = res_lock.f as androidx.core.provider.l
                i_copy.h(l_copy)
            }
        }
    }
}
