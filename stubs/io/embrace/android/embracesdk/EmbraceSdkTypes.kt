// Stand-in for the Embrace SDK (not served by the registry): the types of its root package
// that the checkout's io.embrace classes use (ANR listener, exception info, startup
// sampling config).
package io.embrace.android.embracesdk

interface BlockedThreadListener {
    fun onThreadBlocked(thread: Thread, timestamp: Long)
    fun onThreadBlockedInterval(thread: Thread, timestamp: Long)
    fun onThreadUnblocked(thread: Thread, timestamp: Long)
}

class ExceptionInfo

class Config {
    class StartupSamplingConfig(
        val pctEnabled: Int?,
        val sampleInterval: Int?,
        val sampleGranularity: Int?,
        val samplingDuration: Int?,
        val maxStacktraceLength: Int?
    )
}
