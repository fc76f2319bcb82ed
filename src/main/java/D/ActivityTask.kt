package D

import android.app.Activity

/** Work for [activity] that runs only while the activity is not finishing. */
class ActivityTask(private val activity: Activity, private val block: () -> Unit) : Runnable {
    override fun run() {
        if (!activity.isFinishing && !activity.isDestroyed) block()
    }
}
