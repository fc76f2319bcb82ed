/*
 * Checks how ViewVisibilityTracker turns a stream of visible ranges into reported ranges, against
 * a lifecycle owner that is stepped by hand. The computation scheduler is swapped for a
 * TestScheduler, so a range settles only when virtual time is advanced. The hook is reset in
 * finally so later tests get the real scheduler back. The clipping results show that ranges are
 * inclusive at both ends.
 */
package com.yahoo.doubleplay.common.util

import android.app.Application
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.yahoo.doubleplay.common.data.VisibleRange
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.TestScheduler
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class ViewVisibilityTrackerTest {

    /**
     * A minimal LifecycleOwner whose registry the tests step through start and stop events.
     */
    private class Owner : LifecycleOwner {
        val registry = LifecycleRegistry(this)
        override val lifecycle: Lifecycle get() = registry
    }

    /**
     * While its owner is started, a settled range is reported less the items that the last range
     * already covered; a repeat is dropped, and after a stop the first range is reported whole.
     */
    @Test
    fun rangesAreClippedAgainstTheLastOneUntilTheOwnerStops() {
        val scheduler = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { scheduler }
        try {
            val owner = Owner()
            val reported = mutableListOf<VisibleRange>()
            val tracker = ViewVisibilityTracker(owner) { reported.add(it) }
            // Each call pushes a range and then lets 200 ms of virtual time pass, which the
            // expected results treat as enough for the range to settle.
            fun show(start: Int, end: Int) {
                tracker.visibleRangeSubject.onNext(VisibleRange(start, end))
                scheduler.advanceTimeBy(200, TimeUnit.MILLISECONDS)
            }
            owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_START)
            // Pushed without advancing time, so the (0, 5) that follows replaces it and it is
            // never reported.
            tracker.visibleRangeSubject.onNext(VisibleRange(9, 9))
            show(0, 5)
            show(0, 5)
            // (3, 8) against the last (0, 5) loses items 3 to 5 and is reported as (6, 8); the
            // next (2, 7) against (3, 8) keeps only item 2.
            show(3, 8)
            show(2, 7)
            owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
            // While the owner is stopped nothing is reported, and the stop clears the last range,
            // so (3, 8) after the restart is reported whole.
            show(1, 1)
            owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_START)
            show(3, 8)
            assertEquals(
                listOf(VisibleRange(0, 5), VisibleRange(6, 8), VisibleRange(2, 2), VisibleRange(3, 8)),
                reported
            )
        } finally {
            RxJavaPlugins.reset()
        }
    }

    /** An item shared by two ranges that touch at one end is reported only once. */
    @Test
    fun anItemOnTheBoundaryOfTheLastRangeIsNotReportedAgain() {
        val scheduler = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { scheduler }
        try {
            val owner = Owner()
            val reported = mutableListOf<VisibleRange>()
            val tracker = ViewVisibilityTracker(owner) { reported.add(it) }
            owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_START)
            // (5, 8) after (0, 5) drops the shared item 5 to give (6, 8), and (2, 5) after (5, 8)
            // drops 5 to give (2, 4).
            for (range in listOf(VisibleRange(0, 5), VisibleRange(5, 8), VisibleRange(2, 5))) {
                tracker.visibleRangeSubject.onNext(range)
                scheduler.advanceTimeBy(200, TimeUnit.MILLISECONDS)
            }
            assertEquals(listOf(VisibleRange(0, 5), VisibleRange(6, 8), VisibleRange(2, 4)), reported)
        } finally {
            RxJavaPlugins.reset()
        }
    }
}
