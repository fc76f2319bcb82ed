package com.welnolio.android.videokit.extensions

import android.app.Activity
import android.app.ActivityManager
import android.content.Context

/**
 * Removes this activity's task from the recent tasks, once it has finished.
 */
internal fun Activity.clearRecentTask() {
    val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return
    activityManager.appTasks.firstOrNull { it.taskInfo.id == taskId }?.finishAndRemoveTask()
}
