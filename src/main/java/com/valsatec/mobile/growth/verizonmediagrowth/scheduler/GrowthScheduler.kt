/*
 * Drives a listener from a repeating timer. init stores the listener and then schedules. schedule
 * replaces any earlier timer with one that fires at the config's update interval. pause and resume
 * only decide whether ticks reach the listener; the timer keeps running.
 */
package com.valsatec.mobile.growth.verizonmediagrowth.scheduler

import com.valsatec.mobile.growth.verizonmediagrowth.config.GrowthConfig

import java.util.Timer
import java.util.TimerTask
import kotlin.concurrent.timerTask

object GrowthScheduler {
    private var mPaused = false
    private var mScheduleListener: IScheduleListener? = null
    private var mTimer: Timer? = null

    fun runScheduledTasks() {
        if (!mPaused) {
            mScheduleListener?.onScheduled()
        }
    }

    fun init(growthConfig: GrowthConfig, scheduleListener: IScheduleListener) {
        mScheduleListener = scheduleListener
        schedule(growthConfig)
    }

    fun schedule(growthConfig: GrowthConfig) {
        val task: TimerTask = timerTask { runScheduledTasks() }
        // Cancelling first means only one timer keeps ticking after a reschedule.
        mTimer?.cancel()
        val timer = Timer()
        mTimer = timer
        val period = growthConfig.updateInterval
        timer.scheduleAtFixedRate(task, period, period)
    }

    fun pause() {
        mPaused = true
    }

    fun resume() {
        mPaused = false
    }

    interface IScheduleListener {
        fun onScheduled()
    }
}
