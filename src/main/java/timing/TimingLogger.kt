package timing

import android.util.Log

/** Logs how long a named start-up step took. */
object TimingLogger {
    @JvmStatic
    fun logDuration(durationMs: Long, name: String) {
        Log.d("TimingLogger", "$name took $durationMs ms")
    }
}
