package com.quatador.mobile.privacy

import android.content.Context
import android.os.ConditionVariable
import androidx.work.Worker
import androidx.work.WorkerParameters

internal class PrivacyWorkManager {

    /**
     * Blocks its worker thread until a task queued on the analytics sync executor signals
     * completion.
     */
    class PrivacyAnalyticsWorker(context: Context, params: WorkerParameters): Worker(context, params) {
        override fun doWork(): Result {
            logDebug(TAG, "PrivacyAnalyticsWorker: doWork: start (thread = ${Thread.currentThread().name})")
            val finishUpdate = ConditionVariable()
            var result: Result = Result.success()
            // The task runs on the shared single sync executor, so it starts only after earlier
            // queued sync work.
            PrivacyThreadManager.analyticsSyncThreadExecutor.execute {
                result = Result.success()
                finishUpdate.open()
            }
            // Waits up to one minute for the sync task to finish
            finishUpdate.block(60_000)
            logDebug(TAG, "PrivacyAnalyticsWorker: doWork: result = $result")
            return result
        }
    }

    companion object {
        private const val TAG: String = "privacy-work-manager"
    }
}
