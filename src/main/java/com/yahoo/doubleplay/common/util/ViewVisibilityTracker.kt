package com.yahoo.doubleplay.common.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.yahoo.doubleplay.common.data.VisibleRange
import androidx.lifecycle.LifecycleOwner
import com.yahoo.doubleplay.common.util.Disposables.dispose
import com.yahoo.mobile.client.share.crashmanager.YCrashManager
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.subjects.Subject
import java.util.concurrent.TimeUnit

/**
 * Tracks the range of visible items while the owner is started and reports throttled,
 * de-duplicated range changes.
 *
 * @property lifecycleOwner - The fragment whose lifecycle starts and stops the tracking
 * @property onVisibleRangeChanged - Callback receiving the newly visible range of items
 * @property visibleRangeSubject - The subject clients publish visible range changes to
 * @property lastVisibleRange - The last VisibleRange that was published
 */

class ViewVisibilityTracker(lifecycleOwner: LifecycleOwner, private val onVisibleRangeChanged: (index: VisibleRange) -> Unit) : LifecycleObserver {

    /**
     * The subject is serialized so that ranges can be published from more than one thread.
     */
    val visibleRangeSubject: Subject<VisibleRange> = PublishSubject.create<VisibleRange>().toSerialized()
    private var subscription: Disposable? = null
    /**
     * (-1, -1) is a sentinel that matches neither clipping branch, so the first range after a
     * start is reported whole.
     */
    private var lastVisibleRange = VisibleRange(-1, -1)

    object ViewVisibilityTrackerErrorHandler : Consumer<Throwable> {
        override fun accept(exception: Throwable) {
            YCrashManager.logHandledException(IllegalStateException("Unable to determine tracking ", exception))
        }
    }

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun startTracking() {
        // A range is emitted only after 200 ms without a newer one, and identical consecutive
        // ranges are dropped.
        subscription = visibleRangeSubject.throttleWithTimeout(200, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .subscribe({ visibleRange ->
                    var start = visibleRange.start
                    var end = visibleRange.end
                    val lastEnd = lastVisibleRange.end
                    val lastStart = lastVisibleRange.start
                    // Example with last (0,5) and new (3,8): items 3 to 5 were already reported,
                    // so (6,8) is sent. With last (5,10) and new (2,7), (2,4) is sent.
                    if (end > lastEnd && start <= lastEnd) {
                        // skip the items already reported at the start of the range
                        start = lastEnd + 1
                    } else if (end >= lastStart && end <= lastEnd) {
                        // skip the items already reported at the end of the range
                        end = lastStart - 1
                    }
                    onVisibleRangeChanged.invoke(VisibleRange(start, end))
                    // The unclipped range is stored, so the next comparison uses what is actually
                    // on screen.
                    lastVisibleRange = visibleRange
                }, ViewVisibilityTrackerErrorHandler)
    }

    /**
     * Cleanup subscriptions after View is no longer visible
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun stopTracking() {
        // Resetting the range means the next start reports its whole first range again.
        lastVisibleRange = VisibleRange(-1, -1)
        dispose(subscription)
    }
}
