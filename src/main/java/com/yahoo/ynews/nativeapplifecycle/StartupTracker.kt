package com.yahoo.ynews.nativeapplifecycle

import android.content.pm.ApplicationInfo
import android.os.Process
import android.os.SystemClock
import android.util.Log
import androidx.room.StartupContextInfo
import com.yahoo.mobile.client.android.yahoo.MainApplication
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * Single place to define and collect startup timing points for the main process.
 * Serialization fragments for log output are centralized here so log keys follow
 * the same `timingKeys` list end-to-end.
 */
@Suppress("ComplexInterface", "TooManyFunctions")
object StartupTracker {
    /** Thread-safe maps so phases and spans can be recorded from any thread. */
    private val phaseTimes = ConcurrentHashMap<String, Long>()
    private val spanTimes = ConcurrentHashMap<String, Long>()

    /** Cached process start time. */
    @Volatile
    var processStartTime: Long? = null

    /** Runtime info (debuggable flag, compilation filter) shared by the startup logs. */
    @Volatile
    var contextInfo: StartupContextInfo? = null

    /** Until set, react_native_load events are held in [pendingReactNativeLoad] instead of being logged. */
    var onCreateFinished = false

    /** Pending trigger info when ReactNativeLoad happens before logging is enabled. */
    var pendingReactNativeLoad: Pair<Long, String>? = null

    /** Elapsed realtime at which MainApplication.onCreate finished recording; deferred work is timed from it. */
    @Volatile
    var onCreateEndTime: Long? = null

    @Suppress("NestedBlockDepth", "ReturnCount")
    fun readContextInfo(app: MainApplication): StartupContextInfo {
        val debuggable = (app.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        // The odex compiler-filter tells whether AOT compilation already ran.
        val compilerFilter = runCatching {
            val sourceApk = File(app.applicationInfo.sourceDir)
            val base = sourceApk.parentFile ?: return@runCatching null
            val oatDir = File(base, "oat")
            if (!oatDir.exists()) {
                // With no oat directory, an app installed under /data/app/ is reported as running
                // from the APK; any other location yields null, which becomes "unknown".
                if (app.applicationInfo.sourceDir.startsWith("/data/app/")) {
                    "run-from-apk"
                } else {
                    null
                }
            } else {
                // For example base.apk is looked up as oat/<abi>/base.odex; the first ABI whose
                // odex yields a filter wins.
                val odexName = sourceApk.name.removeSuffix(".apk") + ".odex"
                StartupConstants.supportedAbis
                    .asSequence()
                    .mapNotNull { abi ->
                        readCompilerFilter(File(oatDir, "$abi/$odexName"))
                    }
                    .firstOrNull()
            }
        }.getOrNull() ?: "unknown"
        // compilerFilter is never null here; any failure or missing value becomes "unknown".
        return StartupContextInfo(debuggable, compilerFilter)
    }

    /** Extracts compiler-filter from odex header; null when unavailable or read fails. */
    private fun readCompilerFilter(file: File): String? {
        return runCatching {
            if (!file.isFile) return null
            // Only the start of the odex header is scanned.
            val buffer = ByteArray(32768)
            val read = file.inputStream().use { input ->
                var total = 0
                // A single read may return fewer bytes than asked, so reading loops until the
                // buffer is full or the stream ends.
                while (total < buffer.size) {
                    val n = input.read(buffer, total, buffer.size - total)
                    if (n < 0) break
                    total += n
                }
                total
            }
            val headerLength = read.coerceIn(0, buffer.size)
            val key = StartupConstants.compilerFilterKey
            // A file shorter than the key makes maxIndex negative, so the range is empty and the
            // search returns null.
            val maxIndex = headerLength - key.size
            val start = (0..maxIndex).firstOrNull { index ->
                key.indices.all { buffer[index + it] == key[it] }
            } ?: return null
            val end = start + key.size
            // The value runs from just after the key to the next NUL byte; when no NUL falls
            // within the bytes read, the value counts as missing rather than cut short.
            val terminator = (end until headerLength).firstOrNull { buffer[it] == 0.toByte() } ?: return null
            String(buffer, end, terminator - end, Charsets.UTF_8)
        }.getOrNull()
    }

    /**
     * Records a startup phase timestamp (elapsed realtime) for later aggregation.
     * Safe to call across threads; uses ConcurrentHashMap for lock-free inserts.
     */
    fun mark(phase: String) {
        runCatching {
            // Keep the hot path cheap: store the elapsed time and aggregate on read.
            phaseTimes[phase] = SystemClock.elapsedRealtime()
        }
    }

    /** Records a raw span value by name. */
    fun recordSpan(timestampMs: Long, name: String) {
        runCatching {
            spanTimes[name] = timestampMs
        }
    }

    /** Returns aggregated startup spans/marks derived from phases and external timestamps. */
    @Suppress("TooGenericExceptionCaught")
    fun startupMetrics(): Map<String, Int> {
        val start = runCatching {
            // When the platform call fails, start is null and only the spans not derived from
            // process start are produced.
            Process.getStartElapsedRealtime()
        }.getOrNull()
        return StartupConstants.buildTimings(start, phaseTimes, spanTimes)
    }

    /**
     * Logs the react_native_load event, or stores it in [pendingReactNativeLoad]
     * while [onCreateFinished] is not set yet.
     */
    @Suppress("TooGenericExceptionCaught")
    fun markReactNativeLoad(triggerTimestampMs: Long, trigger: String) {
        runCatching {
            // The check of onCreateFinished and the write of pendingReactNativeLoad happen under one lock,
            // so no event can slip between them; logging runs outside the lock.
            val deferred = synchronized(this) {
                if (!onCreateFinished) {
                    pendingReactNativeLoad = triggerTimestampMs to trigger
                    true
                } else {
                    false
                }
            }
            // A deferred event is not logged here; it stays only in pendingReactNativeLoad, and a later
            // call replaces it.
            if (deferred) return@runCatching
            record(
                phase = "react_native_load",
                timings = StartupConstants.buildTimings(
                    null,
                    emptyMap(),
                    mapOf("react_native_load_ms" to triggerTimestampMs)
                ),
                extras = mapOf("trigger" to trigger)
            )
        }
    }

    fun record(
        phase: String,
        timings: Map<String, Any?>,
        extras: Map<String, Any?> = emptyMap()
    ) {
        // Nothing is logged until contextInfo has been set.
        val info = contextInfo ?: return
        // Avoid emitting logs until we have at least one timing datapoint.
        if (timings.isEmpty()) return

        // The filter value comes from file bytes and goes into a JSON string unescaped, so
        // anything other than short lowercase, digit and dash tokens is logged as "unknown".
        val compilationFilter = info.b
            .takeIf { it.isNotBlank() && it.length <= 32 && it.all { c -> c in 'a'..'z' || c in '0'..'9' || c == '-' } }
            ?: "unknown"
        // Keys are emitted in timingKeys order, not map order, so every log line has the same
        // field order.
        val timingFragment = StartupConstants.timingKeys
            .asSequence()
            .filter { timings.containsKey(it) }
            .joinToString(",") { "\"$it\":${timings.getValue(it)}" }
        // Extras are appended as JSON strings without escaping, so keys and values must not
        // contain quotes or backslashes.
        val extraFragment = extras.entries.joinToString("") { (key, value) ->
            ",\"$key\":\"$value\""
        }
        val message = "YNewsStartup {" +
            "\"phase\":\"$phase\"" +
            ",\"debuggable\":${info.a}" +
            ",\"compilation_filter\":\"$compilationFilter\"," +
            timingFragment +
            extraFragment +
            "}"
        Log.i("YNewsStartup", message)
    }

    /** Runs [block] and records how long it took as the span [name]. */
    fun <T> span(name: String, block: () -> T): T {
        val start = SystemClock.elapsedRealtime()
        try {
            return block()
        } finally {
            recordSpan(SystemClock.elapsedRealtime() - start, name)
        }
    }

    /** Logs the deferred phase, timed from the end of MainApplication.onCreate. */
    fun reportDeferredPhase() {
        runCatching {
            onCreateEndTime?.let { recordSpan(SystemClock.elapsedRealtime() - it, "deferred_total_ms") }
            record("deferred", startupMetrics())
        }
    }
}
