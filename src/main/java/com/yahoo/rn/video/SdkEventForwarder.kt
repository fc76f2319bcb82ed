package com.yahoo.rn.video

import com.facebook.react.bridge.ReactApplicationContext

import expo.modules.kotlin.Promise
import expo.modules.kotlin.exception.Exceptions

import kotlin.jvm.functions.Function2

/**
 * Callback bound to a [YahooVideoModule]: mode 0 sends SDK analytics events to JS,
 * any other mode starts a thumbnail request that settles the given promise.
 */
class SdkEventForwarder(private val module: YahooVideoModule, private val mode: Int) : Function2<Any?, Any?, Any?> {

    override fun invoke(first: Any?, second: Any?): Any? {
        when (mode) {
            0 -> {
                // Mode 0 expects an event name and a params map; any other types fail with a
                // ClassCastException.
                val eventName = first as String
                val params = second as Map<*, *>
                module.sendEvent("onSdkAnalyticsEvent", mapOf("eventName" to eventName, "params" to params))
                return Unit
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val args = first as Array<Any?>
                val promise = second as Promise
                // Positional args are url, start time, end time, key and count, in indices 0 to 4.
                val count = (args[4] as Number).toInt()
                val key = args[3] as String
                val endTime = args[2] as Double?
                val startTime = args[1] as Double?
                val url = args[0] as String
                // Throws if the React context is gone, before any thumbnail work is queued or the
                // promise is settled.
                val context: ReactApplicationContext = module.appContext.reactContext
                    ?: throw Exceptions.ReactContextLost()
                // Seconds-like or millisecond doubles are truncated toward zero, e.g. 1500.9
                // becomes 1500; null times stay null.
                val startMs = startTime?.toLong()
                val endMs = endTime?.toLong()
                val callback = PromiseCallback(promise, 21)
                // Keys that do not match the allowed pattern are answered with null right away
                if (!VideoScrubber.KEY_PATTERN.matches(key)) {
                    callback.invoke(null)
                } else {
                    VideoScrubber.DECODE_EXECUTOR.execute(
                        KeyframeScrubTask(context, url, startMs, endMs, key, count, callback),
                    )
                }
                return Unit
            }
        }
    }
}
