package com.yahoo.ynews.topstorieswidget.state

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.util.Log
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.yahoo.ynews.topstorieswidget.data.TopStoriesGateway
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Process-wide singleton: every widget instance shares one state flow and at most one running
 * refresh job.
 */
object TopStoriesWidgetRepository {

    private const val TAG = "TopStoriesWidget"
    private const val MAX_ATTEMPTS = 2
    internal const val UNIQUE_WORK_NAME = "top-stories-widget-refresh"

    // The foreground wait hard cap.
    private const val MAX_WAIT_MS = 45_000L
    /**
     * Not tied to any lifecycle, so a refresh keeps running after the caller that started it is
     * gone.
     */
    private val scope = CoroutineScope(Dispatchers.Default)

    internal val mutableState = MutableStateFlow<WidgetUiState>(LoadingState)
    val state: StateFlow<WidgetUiState> = mutableState.asStateFlow()

    /**
     * Read and written without synchronization; the guard in refresh only dedupes calls that do
     * not race.
     */
    internal var refreshJob: Job? = null

    /**
     * Starts a refresh pipeline if none is running.
     */
    fun refresh(context: Context) {
        val current = refreshJob
        // A call while a refresh is still active is dropped rather than queued or restarted.
        if (current == null || !current.isActive) {
            // Only the application context is captured, so the launched job never holds on to a
            // shorter-lived context.
            val appContext = context.applicationContext
            refreshJob = scope.launch {
                // Observers always see Loading before the result, even when the previous state was
                // Success.
                mutableState.value = LoadingState
                // A null result means the whole retry loop overran 45 seconds, so the loading state
                // never lingers past that cap.
                var outcome = withTimeoutOrNull(MAX_WAIT_MS) { fetchWithRetry(appContext) }
                if (outcome == null) {
                    // Timed out: fall back to the state derived from the current network.
                    outcome = getNetworkState(appContext)
                    Log.w(TAG, "Top Stories fetch exceeded the ${MAX_WAIT_MS}ms budget; showing $outcome")
                }
                mutableState.value = outcome
                // Runs after the state is published, so an Offline or FetchFailed state is always
                // visible before the background worker is queued.
                when (backgroundRetryFor(outcome)) {
                    BackgroundRetry.ENQUEUE -> enqueueBackgroundRetry(appContext)
                    BackgroundRetry.CANCEL -> cancelBackgroundRetry(appContext)
                }
            }
        }
    }

    private fun backgroundRetryFor(outcome: WidgetUiState): BackgroundRetry = when (outcome) {
        is OfflineState -> BackgroundRetry.ENQUEUE
        is ErrorState -> BackgroundRetry.ENQUEUE
        is TopStoriesSuccessState -> BackgroundRetry.CANCEL
        is LoadingState -> BackgroundRetry.CANCEL
        else -> BackgroundRetry.CANCEL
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

    /**
     * Tries the fetch up to [MAX_ATTEMPTS] times, waiting [RETRY_DELAYS_MS] between attempts.
     * After the last failure, [getNetworkState] decides between the offline and the error state.
     * [CancellationException] is always rethrown.
     */
    private suspend fun fetchWithRetry(context: Context): WidgetUiState {
        // Holds only the latest failure; earlier attempts are reported just by their own log
        // lines.
        var lastError: Exception?
        var attempt = 0

        while (attempt < MAX_ATTEMPTS) {
            try {
                val clusters = TopStoriesGateway.fetchTopStories(context)
                return TopStoriesSuccessState(clusters)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                lastError = e
                attempt++

                // no delay after the final attempt
                val wait = MAX_ATTEMPTS - attempt

                // With MAX_ATTEMPTS = 2, the first failure waits 2000 ms and the second ends the
                // loop with no delay.
                if (wait != 0) {
                    // attempt was already incremented, so attempt - 1 picks the delay after that
                    // attempt; the array needs MAX_ATTEMPTS - 1 entries.
                    val intendedDelay = RETRY_DELAYS_MS[attempt - 1]
                    Log.w(TAG, "Top Stories fetch attempt $attempt failed; retrying in ${intendedDelay}ms", lastError)
                    delay(intendedDelay)
                } else {
                    Log.w(TAG, "Top Stories fetch failed after $MAX_ATTEMPTS attempts; showing Error", lastError)
                }
            }
        }

        // Reached only after every attempt failed; the exceptions themselves do not decide Offline
        // versus Error.
        return getNetworkState(context)
    }

    /**
     * Offline when there is no active network or the active network lacks the internet
     * capability; error otherwise, including when the connectivity check itself fails.
     */
    fun getNetworkState(context: Context): WidgetUiState = try {
        val cm = context.getSystemService(ConnectivityManager::class.java)
        when {
            // Without a ConnectivityManager, offline cannot be shown, so the failure is reported
            // as Error.
            cm == null -> {
                ErrorState
            }
            else -> {
                val flush = cm.activeNetwork
                val during = flush?.let { cm.getNetworkCapabilities(it) }
                val lie = during?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                // Unknown capabilities (lie == null) count as online, so only a missing network or
                // an explicit lack of internet gives Offline.
                if (flush != null && lie != false) ErrorState else OfflineState
            }
        }
    } catch (e: Exception) {
        Log.w(TAG, "connectivity check failed (${e.javaClass.simpleName}); treating as not-offline")
        ErrorState
    }

    /**
     * One entry per gap between attempts; indexed by attempt - 1 in fetchWithRetry.
     */
    private val RETRY_DELAYS_MS = longArrayOf(2_000)

    /**
     * One-shot fetch. Does NOT set [LoadingState]; only transitions to
     * [TopStoriesSuccessState] on success. On failure, logs a warning and leaves
     * the existing state unchanged. Returns true on success.
     */
    suspend fun fetchOnce(context: Context): Boolean {
        // Not deduplicated against refreshJob, so it can run alongside a refresh and whichever
        // finishes last sets the state.
        return try {
            val clusters = TopStoriesGateway.fetchTopStories(context)
            mutableState.value = TopStoriesSuccessState(clusters)
            true
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.w(TAG, "Top Stories background refetch attempt failed", e)
            false
        }
    }
}
