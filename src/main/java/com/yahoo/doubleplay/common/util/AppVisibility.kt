/*
 * Tracks whether any activity of the application is started and publishes FOREGROUND or BACKGROUND
 * through a behavior subject. The subject starts as BACKGROUND and replays the latest state to
 * each new subscriber. A count of started activities drives every change, and each state is also
 * passed to the shared StateLogger.
 */
package com.yahoo.doubleplay.common.util

import android.app.Activity
import android.app.Application
import androidx.annotation.CheckResult
import com.yahoo.doubleplay.interfaces.ActivityLifecycleAdapter
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject

/**
 * Current visibility state of the app
 */
class AppVisibility(application: Application) {
    enum class State {
        FOREGROUND, BACKGROUND
    }

    private val stateSubject = BehaviorSubject.createDefault(State.BACKGROUND)

    init {
        application.registerActivityLifecycleCallbacks(object : ActivityLifecycleAdapter {
            private var startedActivities = 0
            override fun onActivityStarted(activity: Activity) {
                // Only the step from 0 to 1 emits, so a second started activity (count 1 to 2)
                // changes nothing.
                if (startedActivities == 0) {
                    stateSubject.onNext(State.FOREGROUND)
                }
                startedActivities++
            }

            override fun onActivityStopped(activity: Activity) {
                // Pre-decrement: stopping the last started activity takes the count from 1 to 0
                // and emits BACKGROUND.
                if (--startedActivities == 0) {
                    stateSubject.onNext(State.BACKGROUND)
                }
            }
        })

        observeState().subscribe(StateLogger.instance)
    }

    /**
     * Returns an Observable of state
     */
    @CheckResult
    fun observeState(): Observable<State> = stateSubject.hide()
}
