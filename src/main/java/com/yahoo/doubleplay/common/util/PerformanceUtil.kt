/*
 * Collects app start-up timings in shared companion state and turns them into one cold-start
 * duration. Other code fills the timestamps, per-activity lifecycle records and trackTime labels.
 * recordAppDisplayed then runs once, on a new thread: it sums the lifecycle deltas into
 * coldStartDuration and passes that, with a string map of every component, to DurationTelemetry.c.
 * trackTime and the report thread both lock the companion object around timings, and the report
 * thread also holds that lock while it reads actLifeCycleTimes.
 */
package com.yahoo.doubleplay.common.util

import android.os.SystemClock
import androidx.annotation.VisibleForTesting
import com.google.gson.Gson
import com.quatador.mobile.analytics.DurationTelemetry
import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException
import kotlin.concurrent.thread
import telemetry.EventParams

/**
 * A lightweight utility for performance logging.
 */
class PerformanceUtil {

    companion object {

        /**
         * The timestamps start at -1 to mark them unset; recordAppDisplayed checks only
         * displayTime and layoutStart against that marker and uses the other values as they are.
         */
        var processStartTime: Long = -1L
        var appCreateStartTime: Long = -1L
        var appCreateEndTime: Long = -1L
        var isWarmAppStart: Boolean = false
        var appDisplayed = false
        /**
         * mutableMapOf keeps insertion order, and recordAppDisplayed relies on that order to pair
         * one activity's resume with the next activity's create.
         */
        var actLifeCycleTimes = mutableMapOf<String, ActivityLifeCycleTimes>()
        var activityName = ""
        var cpuElapsedTime = -1L

        var displayTime = -1L
        var layoutStart = -1L

        var timings = mutableMapOf<String, Any>()

        var coldStartDuration = -1L

        /**
         * createDelta and startDelta are summed across all activities, while createTime and
         * resumeTime are absolute times used for the gaps between activities.
         */
        @VisibleForTesting
        data class ActivityLifeCycleTimes(
            var createDelta: Long = 0L,
            var startDelta: Long = 0L,
            var createTime: Long = 0L,
            var resumeTime: Long = 0L,
        )

        /**
         * Records the display time once and logs the cold start breakdown on a background thread.
         */
        fun recordAppDisplayed(time: Long, triggers: String) {
            /**
             * Only the first call made while displayTime is unset records a value; later calls
             * return without reporting.
             */
            if (displayTime == -1L && !appDisplayed) {
                displayTime = time
                thread {
                    val appCreateDelta = appCreateEndTime - appCreateStartTime
                    var actCreateStartDelta = 0L
                    var actAnythingStartResumeDelta = 0L
                    var actLastResumeToCreateDelta = 0L
                    var lastActResumeTime = -1L
                    var actFirstCreateTime = 0L

                    val flatMap = mutableMapOf<String, String>()
                    synchronized(this) {
                        timings.entries.forEach {
                            flatMap[it.key] = it.value.toString()
                        }
                        actLifeCycleTimes.entries.forEach { entry ->
                            val name = entry.key
                            val actTimes = entry.value
                            actCreateStartDelta += actTimes.createDelta
                            actAnythingStartResumeDelta += actTimes.startDelta
                            // Example: A is created at 100 and resumed at 150, then B is created
                            // at 200 and resumed at 260. The gap adds 200 - 150 = 50, and the
                            // first entry adds nothing because no resume comes before it.
                            if (lastActResumeTime != -1L) {
                                actLastResumeToCreateDelta += actTimes.createTime - lastActResumeTime
                            }
                            lastActResumeTime = actTimes.resumeTime
                            if (actFirstCreateTime == 0L) {
                                actFirstCreateTime = actTimes.createTime
                            }
                        }
                    }
                    // With display at 300 in that example, this gives 300 - 260 = 40; with no
                    // activities it gives displayTime + 1.
                    val actResumeDisplayDelta = displayTime - lastActResumeTime
                    val actResumeLayoutDelta = if (layoutStart != -1L) layoutStart - lastActResumeTime else -1L
                    coldStartDuration = actCreateStartDelta + actAnythingStartResumeDelta + actResumeDisplayDelta + actLastResumeToCreateDelta
                    var actAppCreateDelta = 0L
                    // On a warm start, CPU time, Application creation and the gap to the first
                    // activity create are left out, and appCreateActCreateDelta is reported as 0.
                    if (!isWarmAppStart) {
                        actAppCreateDelta = actFirstCreateTime - appCreateEndTime
                        coldStartDuration += cpuElapsedTime + appCreateDelta + actAppCreateDelta
                    }
                    flatMap["activity"] = activityName
                    flatMap["triggers"] = triggers
                    flatMap["isWarmStart"] = isWarmAppStart.toString()
                    flatMap["cpuElapsedTime"] = cpuElapsedTime.toString()
                    flatMap["processStartTime"] = processStartTime.toString()
                    flatMap["appCreateDelta"] = appCreateDelta.toString()
                    flatMap["appCreateActCreateDelta"] = actAppCreateDelta.toString()
                    flatMap["actCreateStartDelta"] = actCreateStartDelta.toString()
                    flatMap["actStartResumeDelta"] = actAnythingStartResumeDelta.toString()
                    flatMap["actLastResumeNextCreateDelta"] = actLastResumeToCreateDelta.toString()
                    flatMap["actResumeDisplayDelta"] = actResumeDisplayDelta.toString()
                    flatMap["actResumeLayoutDelta"] = actResumeLayoutDelta.toString()
                    // The JSON is built before the data key is added, so it holds every other
                    // entry but not itself.
                    val json = Gson().toJson(flatMap)
                    flatMap["data"] = json
                    DurationTelemetry.c("cold_start_display", coldStartDuration, EventParams.create().also { it.params["custom_params"] = flatMap })
                }
            }
        }

        /**
         * Times the block with elapsedRealtime on the calling thread; if the method throws,
         * nothing is stored, and a repeated label overwrites the earlier value.
         */
        fun trackTime(label: String, method: () -> Unit) {
            val start = SystemClock.elapsedRealtime()
            method.invoke()
            val end = SystemClock.elapsedRealtime()
            synchronized(this) {
                timings[label] = end - start
            }
        }

        /**
         * Returns the time elapsed since the process started, based on the start ticks in /proc/self/stat.
         */
        @Throws(IOException::class)
        @JvmName("readProcessStartTime")
        fun getProcessStartTime(): Long {
            val reader = BufferedReader(FileReader("/proc/self/stat"))
            val stat: String
            try {
                stat = reader.readLine()
            } finally {
                reader.close()
            }
            try {
                // Splitting after the last ') ' skips a process name that may hold spaces or
                // parentheses; fields[0] is then ')', so index 20 is the 22nd stat field, the
                // start time in clock ticks since boot.
                val fields = stat.substring(stat.lastIndexOf(") ")).split(" ".toRegex())
                    .dropLastWhile { it.isEmpty() }.toTypedArray()
                val startTicks = fields[20].toLong()
                // The tick-rate constant is read by reflection, from android.system.OsConstants
                // first and then from libcore.io.OsConstants.
                val clockTicksName = try {
                    Class.forName("android.system.OsConstants").getField("_SC_CLK_TCK").getInt(null)
                } catch (e: ClassNotFoundException) {
                    Class.forName("libcore.io.OsConstants").getField("_SC_CLK_TCK").getInt(null)
                }
                val os = Class.forName("libcore.io.Libcore").getField("os").get(null)
                val clockTicks = os.javaClass.getMethod("sysconf", Int::class.javaPrimitiveType)
                    .invoke(os, clockTicksName) as Long
                // Example: 5000 ticks at 100 per second is 50000 ms after boot, so with
                // elapsedRealtime at 52000 the result is 2000 ms.
                return SystemClock.elapsedRealtime() - startTicks * 1000 / clockTicks
            } catch (e: Exception) {
                throw IOException(e)
            }
        }
    }
}
