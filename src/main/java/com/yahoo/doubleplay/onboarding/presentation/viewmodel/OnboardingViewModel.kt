/*
 * Loads topics when it is created and splits them into a topic list and a publisher list. It
 * publishes a Success or Error state through a mediator that emits only once the network flag is
 * true. The init block starts the load and registers both LiveData sources, and emitIfReady runs
 * whenever either one changes. updateFollowedTopics can rebuild and save an ordering of every
 * loaded item, then batch-subscribes the chosen ids. onCleared disposes both subscriptions and
 * detaches the sources.
 */
package com.yahoo.doubleplay.onboarding.presentation.viewmodel

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.yahoo.doubleplay.common.util.Logger
import com.yahoo.doubleplay.common.util.NetworkErrorUtil
import com.yahoo.doubleplay.feedmanagement.data.entity.FollowedTopicChange
import com.yahoo.doubleplay.feedmanagement.data.entity.mapper.TopicOrderMapper
import com.yahoo.doubleplay.feedmanagement.repository.TopicPreferencesDataRepository
import com.yahoo.doubleplay.store.SharedStore
import com.yahoo.doubleplay.stream.presentation.model.Topic
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver

class OnboardingViewModel(
    private val repository: TopicPreferencesDataRepository,
    private val sharedStore: SharedStore,
    private val logging: Logger
) : ViewModel() {

    /**
     * Each updateFollowedTopics call overwrites this, and onCleared disposes only the one held
     * last.
     */
    private var subscriptionObserver: ConsumerSingleObserver<Boolean>? = null

    private var topicsDisposable: Disposable? = null

    private val uiState = MutableLiveData<ViewState>()

    /**
     * Set by callers; until it holds true, no state reaches the mediator.
     */
    val networkAvailable = MutableLiveData<Boolean>()

    // Combine UI state and network avail. changes and publish.
    // MediatorLiveData can have multiple data sources and merge their outputs.
    private val mediatorState = MediatorLiveData<ViewState>()
    val mediator: MediatorLiveData<ViewState> get() = mediatorState

    /**
     * Filled by loadTopics and read again by updateFollowedTopics to build the full list for
     * ordering. Both lists stay empty until a load succeeds.
     */
    private val topics = ArrayList<Topic>()
    private val publishers = ArrayList<Topic>()

    sealed class ViewState {
        data class Success(
            val dataTopicList: List<Topic>,
            val dataPublisherList: List<Topic>
        ) : ViewState()

        data class Error(
            val hasNoNetwork: Boolean = false
        ) : ViewState()
    }

    init {
        loadTopics()

        // add sources to mediator
        mediator.addSource(networkAvailable, Observer { emitIfReady() })
        mediator.addSource(uiState, Observer { emitIfReady() })
    }

    // centralize logic to update the final mediator state
    // whenever network status or UI state changes,
    // we check if the UI state is set and the network is available and if so, update the mediator state.
    private fun emitIfReady() {
        // With no state loaded yet, a network change posts nothing. For example, if the network
        // turns true before the load, the state is posted later when uiState changes and this runs
        // again.
        val state = uiState.value ?: return
        if (networkAvailable.value == true) {
            mediator.postValue(state)
        }
    }

    private fun loadTopics() {
        topicsDisposable = repository.getTopics()
            .subscribe(
                {
                    // Clearing first keeps a repeated emission from getTopics from duplicating
                    // entries.
                    topics.clear()
                    publishers.clear()
                    // Segregate tags and publishers
                    it.forEach { topic ->
                        when (topic.type) {
                            "topic" -> topics.add(topic)
                            "publisher" -> publishers.add(topic)
                            else -> topics.add(topic)
                        }
                    }

                    // Success needs both lists to be non-empty, and items of unknown type count as
                    // topics. Example: 5 topics and 0 publishers post Error(false).
                    if (topics.isNotEmpty() && publishers.isNotEmpty()) {
                        uiState.postValue(ViewState.Success(
                            topics,
                            publishers
                        ))
                    } else {
                        uiState.postValue(
                            ViewState.Error(
                                false
                            )
                        )
                    }
                },
                { t: Throwable ->
                    uiState.postValue(
                        ViewState.Error(
                            hasNoNetwork = NetworkErrorUtil.isNoNetworkError(t)
                        )
                    )
                    // The error state is posted before logging, with hasNoNetwork set when the
                    // failure is a no-network error.
                    logging.logError(Throwable("Failed to fetch onboarding topics", t))
                })
    }

    /**
     * When shouldRefresh is false, a new order is built and saved. Each mapper call gets
     * listItems.size as the offset it starts from. If resetModuleOrder returns 3 items, the first
     * orderSelected call starts at 3.
     */
    fun updateFollowedTopics(topics: List<Topic>, shouldRefresh: Boolean) {
        if (shouldRefresh.not()) {
            val listTotal = ArrayList<Topic>().apply {
                addAll(this@OnboardingViewModel.topics)
                addAll(publishers)
            }
            // Copies the parameter, which shadows the property of the same name; the loaded lists
            // are reached through this@OnboardingViewModel.
            val listFollowing = ArrayList<Topic>().apply { addAll(topics) }
            val listItems = arrayListOf<Topic>()

            // Resets module order
            listItems.addAll(TopicOrderMapper.resetModuleOrder(listItems.size, listTotal))

            // Orders the selected items
            listItems.addAll(TopicOrderMapper.orderSelected(listItems.size, listFollowing, false))
            listItems.addAll(TopicOrderMapper.orderSelected(listItems.size, listFollowing, true))

            // Adds the remaining items
            listItems.addAll(TopicOrderMapper.orderUnselected(listItems.size, listTotal))

            // Adds the luffy module in last position
            val luffyModule = TopicOrderMapper.findLuffyModule(listTotal)
            luffyModule?.let {
                // The order is one past the current count: with 10 items in listItems it gets 11.
                it.topicOrder = listItems.size + 1
                listItems.add(it)
            }

            repository.saveTopicOrder(listItems)
        }

        // Sets drop duplicate ids. Types other than "topic" and "publisher" are counted as topics,
        // as loadTopics does.
        val articleTopics = mutableSetOf<String>()
        val articlePublishers = mutableSetOf<String>()
        topics.forEach { topic ->
            if (topic.type == "topic") {
                articleTopics.add(topic.id)
            } else if (topic.type == "publisher") {
                articlePublishers.add(topic.id)
            } else {
                articleTopics.add(topic.id)
            }
        }
        // A successful result is ignored, and a failure is only logged, so the UI gets no signal
        // either way.
        subscriptionObserver = repository.batchSubscribe(
            articleTopics,
            articlePublishers,
            FollowedTopicChange.Origin.ORIGIN_ONBOARDING
        ).subscribeWith(ConsumerSingleObserver(
            Consumer<Boolean> { },
            Consumer { t ->
                logging.logError(
                    Throwable("Failed to perform batch subscription", t)
                )
            }
        ))
    }

    /**
     * Disposing stops the callbacks from posting state after clearing, and removing the sources
     * detaches the mediator's observers.
     */
    override fun onCleared() {
        subscriptionObserver?.dispose()
        topicsDisposable?.dispose()
        mediator.removeSource(networkAvailable)
        mediator.removeSource(uiState)
        super.onCleared()
    }

}
