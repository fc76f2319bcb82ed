/*
 * Reacts once to a work-info list. The work counts as in progress when any entry is ENQUEUED or
 * RUNNING, and that flag goes to PrivacyUtils.debugOverride and to the callback.
 */
package com.quatador.mobile.privacy

import android.os.Handler
import androidx.lifecycle.Observer
import androidx.work.WorkInfo

internal class WorkStateObserver(
    private val handler: Handler,
    private val timeoutRunnable: PrivacyTask,
    private val liveData: androidx.lifecycle.LiveData<List<WorkInfo>>,
    private val callback: (Boolean) -> Unit
) : Observer<List<WorkInfo>> {
    override fun onChanged(value: List<WorkInfo>) {
        val inProgress: Boolean = value.any {
            it.state == WorkInfo.State.ENQUEUED || it.state == WorkInfo.State.RUNNING
        }
        PrivacyUtils.debugOverride = inProgress
        // Cancels the timeout and detaches the observer, so later updates are ignored.
        handler.removeCallbacks(timeoutRunnable)
        liveData.removeObserver(this)
        callback(inProgress)
    }
}
