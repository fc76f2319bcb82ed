package com.yahoo.ynews.topstorieswidget.state

import android.content.Context
import android.util.Log
import androidx.glance.appwidget.updateAll
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import com.yahoo.ynews.topstorieswidget.TopStoriesWidget

class TopStoriesRefreshWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    /**
     * Success pushes fresh data to every widget instance; failures retry until the attempt cap,
     * then fail.
     */
    override suspend fun doWork(): Result {
        val success = TopStoriesWidgetRepository.fetchOnce(applicationContext)
        return if (success) {
            TopStoriesWidget().updateAll(applicationContext)
            Result.success()
        } else if (runAttemptCount >= MAX_RETRIES) {
            // Give up retrying; the 30-minute updatePeriodMillis tick remains the backstop.
            Log.w(
                "TopStoriesWidget",
                "background refetch failed 5 times; giving up " +
                    "(the 30-min updatePeriodMillis remains the backstop)"
            )
            Result.failure()
        } else {
            // Retry with WorkManager's own backoff.
            Result.retry()
        }
    }

    /**
     * Backoff between these runs comes from the request's exponential criteria, starting at 10
     * seconds.
     */
    private companion object {
        // Run attempts are counted from 0, so this allows five runs in total.
        const val MAX_RETRIES = 4
    }
}
