/*
 * Polls a realtime use case for one post and republishes each result to stream subscribers and
 * registered conversation view models. start() drives a PeriodicTask whose block fetches with the
 * last server time, whose result callback pushes data out and reschedules, and whose error
 * callback counts failures. stop() cancels the task and publishes an empty value, and removing the
 * last view model calls stop().
 */
package landaZo.core.utils

import kotlinx.coroutines.runBlocking
import landaZo.core.data.source.preferences.SharedPreferencesProvider
import landaZo.core.domain.PeriodicTask
import landaZo.core.domain.model.RealTimeAvailability
import landaZo.core.domain.model.RealtimeData
import landaZo.core.domain.usecase.RealtimeUseCase
import landaZo.core.presentation.base.BaseConversationViewModel
import landaZo.core.utils.rx.StatefulData
import landaZo.core.view.typingview.TypeViewState
import java.util.Date
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

internal class RealtimeDataService(
    private val realtimeUseCase: RealtimeUseCase,
    private val sharedPreferencesProvider: SharedPreferencesProvider
) {
    private var periodicTask: PeriodicTask<RealtimeData>? = null
    private var availability: RealTimeAvailability? = null
    private val dataSubject = io.reactivex.rxjava3.subjects.BehaviorSubject.create<StatefulData<RealtimeData>>()
    /**
     * Empty values, such as the one stop() publishes, are filtered out, so a subscriber joining
     * after stop() gets nothing until the next result; hide() keeps callers from reaching the
     * subject.
     */
    val dataStream = dataSubject.filter { it.value != null }.map { it.value!! }.hide()
    /**
     * The first period, in seconds, as the task is built with TimeUnit.SECONDS; after a result it
     * holds the server-derived interval, and stop() does not reset it.
     */
    private var fetchInterval = 10L
    private val failureCount = AtomicInteger(0)
    /**
     * Device time in milliseconds until the first result replaces it with the server's time; it is
     * sent as the request timestamp.
     */
    private var serverTime = Date(System.currentTimeMillis()).time
    private var postId = ""

    val viewModels = arrayListOf<BaseConversationViewModel>()

    fun getPostId() = postId

    fun getAvailability() = availability

    /**
     * View models not in the list are ignored, and polling stops once the list becomes empty.
     */
    fun removeViewModel(viewModel: BaseConversationViewModel) {
        val idx = viewModels.indexOf(viewModel)
        if (idx == -1) return
        viewModels.remove(viewModel)
        if (viewModels.size == 0) {
            stop()
        }
    }

    fun start(
        postId: String,
        initialDelay: Long,
        availability: RealTimeAvailability?
    ) {
        // A repeat call for the post already being polled keeps the running task; any other post
        // restarts polling with a cleared failure count.
        if (periodicTask != null && this.postId == postId) return
        stop()
        this.postId = postId
        this.availability = availability
        periodicTask = PeriodicTask<RealtimeData>(
            initialDelay,
            fetchInterval,
            TimeUnit.SECONDS
        ).also {
            // Each result reposts every view model's current live data first, then emits the data
            // and records the server time. The next delay is nextFetchTime minus serverTime, so
            // 1015 minus 1000 gives 15. Errors increment the count, retry after the current
            // interval and hide typing indicators.
            it.start(
                block = {
                    if (failureCount.get() >= 3) {
                        throw RuntimeException("After failed 3 attempts we should stop to send requests.")
                    }
                    runBlocking {
                        // The post id is passed as both the post id and the conversation id.
                        realtimeUseCase.execute(
                            RealtimeUseCase.InParams(
                                postId = this@RealtimeDataService.postId,
                                conversationId = this@RealtimeDataService.postId,
                                timeStamp = serverTime,
                                availability = this@RealtimeDataService.availability
                            )
                        ).realtimeData
                    }
                },
                onResult = { realtimeData, reschedule ->
                    this.viewModels.forEach { viewModel ->
                        viewModel._onRealtimeStream.postValue(
                            viewModel.liveDataSource.getLiveData(
                                viewModel.getContextId()
                            ).value
                        )
                    }
                    // notify view models about changes.
                    dataSubject.onNext(StatefulData(realtimeData))
                    serverTime = realtimeData.serverTime
                    // recalculate next fetch interval.
                    fetchInterval = realtimeData.nextFetchTime - realtimeData.serverTime
                    // reschedule next fetch.
                    reschedule(fetchInterval)
                },
                onError = { _, reschedule ->
                    // increment failure count.
                    failureCount.incrementAndGet()

                    // reschedule next attempts.
                    reschedule(fetchInterval)

                    this.viewModels.forEach { viewModel ->
                        viewModel._typingViewState.postValue(TypeViewState.HIDE)
                    }
                }
            )
        }
    }

    fun stop() {
        // cancel scheduled task.
        periodicTask?.stop()
        periodicTask = null
        // reset failure count.
        failureCount.set(0)
        // clear the latest data.
        dataSubject.onNext(StatefulData<RealtimeData>(null))
    }

}
