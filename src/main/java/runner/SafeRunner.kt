package runner

import android.os.Handler
import android.os.Looper
import com.dratemex.mobile.client.android.SafeRunnable

/** Runs a safe runnable on the main thread: at once when called there, else posted to it. */
object SafeRunner {
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    fun run(runnable: SafeRunnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run()
        } else {
            mainHandler.post(runnable)
        }
    }
}
