package com.yahoo.ynews.topstorieswidget.state

import android.content.Context
import android.util.Log
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull
import java.util.concurrent.TimeUnit

internal object TopStoriesWidgetRepository {

    private const val TAG = "TopStoriesWidget"
    private const val UNIQUE_WORK_NAME = "top-stories-widget-refresh"

    // The foreground wait hard cap.
    private const val MAX_WAIT_MS = 45_000L

    suspend fun refresh(context: Context) {
        val appContext = context.applicationContext
        coroutineScope {
            uiState.value = Loading
            // A null result means the whole retry loop overran 45 seconds, so the loading state
            // never lingers past that cap.
            var outcome = withTimeoutOrNull(MAX_WAIT_MS) { fetchWithRetry(appContext) }
            if (outcome == null) {
                // Timed out: fall back to the state derived from the current network.
                outcome = getNetworkState(appContext)
                Log.w(TAG, "Top Stories fetch exceeded the ${MAX_WAIT_MS}ms budget; showing $outcome")
            }
            uiState.value = outcome
            // Runs after the state is published, so an Offline or FetchFailed state is always
            // visible before the background worker is queued.
            when (backgroundRetryFor(outcome)) {
                BackgroundRetry.ENQUEUE -> enqueueBackgroundRetry(appContext)
                BackgroundRetry.CANCEL -> cancelBackgroundRetry(appContext)
            }
        }
    }

    private fun backgroundRetryFor(outcome: WidgetUiState): BackgroundRetry = when (outcome) {
        is Offline -> BackgroundRetry.ENQUEUE
        is FetchFailed -> BackgroundRetry.ENQUEUE
        is Loaded -> BackgroundRetry.CANCEL
        is Loading -> BackgroundRetry.CANCEL
    }

    // Schedules a background refetch that waits for connectivity and backs off exponentially.
    private fun enqueueBackgroundRetry(context: Context) {
        val request = OneTimeWorkRequestBuilder<TopStoriesRefreshWorker>()
            .setConstraints(
                Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
            )
            .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 10_000L, TimeUnit.MILLISECONDS)
            .build()
        // KEEP leaves an already queued or running refetch untouched, so repeated failed refreshes
        // never restart its backoff.
        WorkManager.getInstance(context)
            .enqueueUniqueWork(UNIQUE_WORK_NAME, ExistingWorkPolicy.KEEP, request)
    }

    private fun cancelBackgroundRetry(context: Context) {
        // A successful foreground refresh drops any pending background refetch under the same
        // unique name.
        WorkManager.getInstance(context).cancelUniqueWork(UNIQUE_WORK_NAME)
    }

    private suspend fun fetchWithRetry(appContext: Context): WidgetUiState {
        var lastState: WidgetUiState = getNetworkState(appContext)
        for (attempt in 0 until MAX_ATTEMPTS) {
            if (attempt > 0) delay(BACKOFF_MS)
            // On success the state set inside fetchOnce is returned, not the network-derived one.
            if (fetchOnce(appContext)) return uiState.value
            // Network state is re-read after each failure so the final result reflects current
            // connectivity.
            lastState = getNetworkState(appContext)
        }
        Log.w(TAG, "exhausted $MAX_ATTEMPTS attempts; showing $lastState")
        return lastState
    }

}
