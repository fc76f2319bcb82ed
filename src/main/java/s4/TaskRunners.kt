package s4

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment

/** Runs a screen's tasks on the main thread, after the work that is already queued there. */
class TaskRunners private constructor() {
    private val handler = Handler(Looper.getMainLooper())

    fun submit(task: Runnable) {
        handler.post(task)
    }

    companion object {
        private val instance by lazy { TaskRunners() }

        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun getInstance(fragment: Fragment): TaskRunners = instance
    }
}
