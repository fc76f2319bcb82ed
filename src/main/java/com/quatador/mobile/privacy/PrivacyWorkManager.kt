package com.quatador.mobile.privacy

import android.content.Context
import android.os.ConditionVariable
import androidx.work.Worker
import androidx.work.WorkerParameters
import kotlin.jvm.internal.Ref

internal class PrivacyWorkManager {

    /**
     * Blocks its worker thread until a task queued on the analytics sync executor signals
     * completion.
     */
    class PrivacyAnalyticsWorker(context: Context, params: WorkerParameters): Worker(context, params) {
        override fun doWork(): Result {
            PrivacyUtils.logDebug(TAG, "PrivacyAnalyticsWorker: doWork: start (thread = ${Thread.currentThread().name})")
            val finishUpdate = ConditionVariable()
            val result = Ref.ObjectRef<Result>()
            result.element = Result.success()
            // The task runs on the shared single sync executor, so it starts only after earlier
            // queued sync work; it sends the stored analytics events and sets the result.
            PrivacyThreadManager.analyticsSyncThreadExecutor.value.execute(PrivacyTask(this, 4, result, finishUpdate))
            // Waits up to one minute for the sync task to finish
            finishUpdate.block(60_000)
            PrivacyUtils.logDebug(TAG, "PrivacyAnalyticsWorker: doWork: result = ${result.element}")
            return result.element
        }
    }

    companion object {
        private const val TAG: String = "privacy-work-manager"
    }
}
