package com.valsatec.article.ui.liveblogpoll

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkRequest
import androidx.work.WorkerParameters
import com.valsatec.article.ui.viewmodel.ArticleState
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

internal class ArticleLiveBlogPollViewModel(
    private val workManager: WorkManager,
    private val workRequest: WorkRequest?,
    private val lifecycleOwnerRef: WeakReference<LifecycleOwner>,
    private val onPollSuccess: () -> Unit,
    val onPollUpdateButtonClicked: () -> Unit
) :
    ViewModel() {

    companion object {

        /**
         * Shared by every instance; runs only with a connected network.
         */
        private val defaultPollRequest: PeriodicWorkRequest =
            PeriodicWorkRequest.Builder(ArticleLiveBlogPollTask::class.java, 60000, TimeUnit.MILLISECONDS)
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
                )
                .build()
    }

    // Nested, not inner: WorkManager creates the task from its (Context, WorkerParameters)
    // constructor alone.
    class ArticleLiveBlogPollTask(context: Context, workerParams: WorkerParameters) :
        CoroutineWorker(context, workerParams) {
        override suspend fun doWork(): Result {
            return try {
                Result.success()
            } catch (e: Exception) {
                "Polling failed in task class with exception: $e".logEvent()
                Result.failure()
            }
        }
    }

    private var timeElapsed: Long = 0
    private var viewModelState: ArticleState? = null
    private var pollData: ArticlePollData? = null
    private var unClickedUpdatesCount: Int = 0
    private var pollingJob: Job? = null
    private var removePollObserver: (() -> Unit)? = null

    val unclickedCountFlow = MutableStateFlow(0)

    fun addUnclickedUpdates(count: Int) {
        "unClickedUpdatesCount: ${this.unClickedUpdatesCount}".logEvent()
        unClickedUpdatesCount += count
        // The flow is written on the view model scope; the counter itself is updated on the
        // caller's thread.
        viewModelScope.launch {
            unclickedCountFlow.value = unClickedUpdatesCount
        }
    }

    internal suspend fun startPollingLoop() {
        pollingJob = currentCoroutineContext()[Job]
        var startTime = System.currentTimeMillis()
        val pollConfig: ArticlePollConfig? = pollData?.pollConfig
        // Without a poll config the loop is bounded only by Int.MAX_VALUE milliseconds of elapsed
        // time.
        val maxTimeElapsed = pollConfig?.maxTimeElapsed ?: Int.MAX_VALUE
        // Default interval is 60,000 ms, one minute.
        val fetchInterval = pollConfig?.fetchInterval ?: 1000 * 60

        while (timeElapsed < maxTimeElapsed) {
            val mostRecentWorkRequest = workRequest ?: defaultPollRequest
            removePollObserver?.invoke()
            lifecycleOwnerRef.get()?.let {
                var wasRunning = false
                val observer = Observer<WorkInfo?> { info ->
                    info?.let {
                        // A periodic run never finishes; its return from RUNNING to ENQUEUED marks a
                        // completed poll. timeElapsed > 0 keeps a completion seen during the first
                        // pass from counting as a poll success.
                        val pollCompleted = info.state == WorkInfo.State.SUCCEEDED ||
                            (wasRunning && info.state == WorkInfo.State.ENQUEUED)
                        wasRunning = info.state == WorkInfo.State.RUNNING
                        if (pollCompleted && timeElapsed > 0) {
                            onPollSuccess()
                        }
                    }
                }
                // Observed through the lifecycle owner so the observer is dropped when that owner
                // is destroyed; skipped if the owner is already gone.
                val workInfoLiveData = workManager.getWorkInfoByIdLiveData(mostRecentWorkRequest.id)
                workInfoLiveData
                    .observe(
                        it,
                        observer
                    )
                removePollObserver = { workInfoLiveData.removeObserver(observer) }
            }
            workManager.enqueue(mostRecentWorkRequest)
            // Subtracts time spent in this pass so passes keep a fixed cadence, e.g. 60,000
            // interval with 1,500 ms used waits 58,500 ms.
            val delay = (fetchInterval - (System.currentTimeMillis() - startTime))
            delay(delay)
            timeElapsed += fetchInterval
            "timeElapsed: $timeElapsed".logEvent()
            // Advancing startTime by the interval rather than reading the clock keeps drift from
            // accumulating across passes.
            startTime += fetchInterval
        }
    }

    fun stopPolling() {
        // Must cancel the same request the loop enqueued: the supplied one, else the shared
        // default.
        val id = workRequest?.id ?: defaultPollRequest.id
        workManager.cancelWorkById(id)
        "Polling stopped: timeElapsed: $timeElapsed".logEvent()
    }

    override fun onCleared() {
        super.onCleared()
        stopPolling()
        // The loop ends with the view model; a stop of the screen only cancels the enqueued work.
        pollingJob?.let { it.cancel(); pollingJob = null }
    }

    internal data class ArticlePollData(
        val mostRecentPostUUID: String?,
        val totalPostCount: Int?,
        val pollConfig: ArticlePollConfig?
    )
}
