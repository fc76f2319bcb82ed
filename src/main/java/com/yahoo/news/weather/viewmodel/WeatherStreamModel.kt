/*
 * Turns the user's location into a stream of weather results. Each new location identifier
 * restarts the pipeline: a blank identifier yields a NoLocationException error, and any other
 * identifier starts a fetch on collection. Each later refresh() call triggers another fetch that
 * replaces any fetch still running.
 */
package com.yahoo.news.weather.viewmodel

import com.yahoo.news.common.exception.NoLocationException
import com.yahoo.news.common.model.NewsItem
import com.yahoo.news.common.viewmodel.Event
import com.yahoo.news.common.viewmodel.ModelSource
import com.yahoo.news.common.viewmodel.Resource
import com.yahoo.news.location.repository.UserLocationRepository
import com.yahoo.news.weather.repository.WeatherRepository
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

class WeatherStreamModel(
    private val coroutineScope: CoroutineScope,
    private val weatherRepository: WeatherRepository,
    userLocationRepository: UserLocationRepository
) : ModelSource<NewsItem> {

    /**
     * This flow has no replay or buffer, so a REFRESH emitted while nothing collects the stream is
     * dropped.
     */
    private val events = MutableSharedFlow<Event>()

    override val stream: Flow<Resource<List<NewsItem>>> =
        userLocationRepository
            .location
            .map { it.woeId }
            .flatMapLatest { woeId ->
                if (woeId.isNullOrBlank()) {

                    flowOf(Resource.Error(NoLocationException()))
                } else {
                    // The REFRESH from onStart triggers the first fetch as soon as collection
                    // begins. flatMapLatest cancels an unfinished fetch when a newer event
                    // arrives.
                    events.onStart { emit(Event.REFRESH) }.flatMapLatest { event ->
                        when (event) {
                            Event.REFRESH -> flow {
                                // Loading is emitted before every fetch, so collectors see
                                // progress on each refresh, not only the first.
                                emit(Resource.Loading())
                                // A failure while fetching the result is reported as an error
                                val result: Resource<List<NewsItem>> = try {
                                    Resource.Success(listOf(weatherRepository.fetchWeather(woeId)))
                                } catch (e: CancellationException) {
                                    // Rethrowing cancellation lets flatMapLatest stop an outdated
                                    // fetch instead of reporting it as an Error.
                                    throw e
                                } catch (t: Throwable) {
                                    Resource.Error(t)
                                }
                                emit(result)
                            }
                            else -> flowOf(
                                Resource.Error(Throwable("WeatherStreamItemModule: Unexpected event $event"))
                            )
                        }
                    }
                }
            }

    fun refresh() {
        // Launching in the scope lets callers that cannot suspend request a refresh, because emit
        // may suspend until collectors take the event.
        coroutineScope.launch {
            events.emit(Event.REFRESH)
        }
    }
}
