/*
 * Builds an infinitely scrolling feed by merging a paged news list with extra modules placed at
 * fixed positions and with ads, then maps each item to a row view model. Every refresh event, plus
 * one when collection starts, restarts a single pipeline. In that pipeline, one fold starts a
 * stream for each module once the list reaches its position, and a combine inserts the module
 * results. The list is then cut at the first module that is still loading. Unless the ad-free
 * stream applies, a second fold places ads among newly appended items and keeps their positions
 * across emissions. The flags started and lastIsLocalModule are written by the pipeline and read
 * by loadMore to gate paging.
 */
package com.yahoo.news.common.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quatador.mobile.ads.sponsoredmoments.models.SMAd
import com.yahoo.doubleplay.YConfigParameters
import com.yahoo.doubleplay.common.data.DataResult
import com.yahoo.doubleplay.common.util.Logger
import com.yahoo.doubleplay.featureflags.NewsFeatureFlags
import com.yahoo.doubleplay.store.SharedStore
import com.yahoo.news.ads.model.AdItem
import com.yahoo.news.ads.model.SponsoredAdItem
import com.yahoo.news.ads.model.StreamAdItem
import com.yahoo.news.ads.repository.AdsRepository
import com.yahoo.news.ads.viewmodel.SponsoredAdViewModel
import com.yahoo.news.ads.viewmodel.StreamAdViewModel
import com.yahoo.news.common.exception.BadStreamItemException
import com.yahoo.news.common.model.NewsItem
import com.yahoo.news.event.model.EventCardItem
import com.yahoo.news.event.model.EventHeaderItem
import com.yahoo.news.event.model.EventKeySelector
import com.yahoo.news.event.model.EventStreamItem
import com.yahoo.news.event.viewmodel.EventCardViewModel
import com.yahoo.news.event.viewmodel.EventHeaderViewModel
import com.yahoo.news.event.viewmodel.EventStreamItemViewModel
import com.yahoo.news.local.model.Article
import com.yahoo.news.local.model.LoadingModuleItem
import com.yahoo.news.local.model.LocalModuleItem
import com.yahoo.news.location.model.LocationHeaderItem
import com.yahoo.news.weather.model.WeatherItem
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.runningFold
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

abstract class InfiniteScrollViewModel(
    private val itemFactory: ContentViewModel?,
    private val yConfigParams: YConfigParameters,
    private val featureFlags: NewsFeatureFlags,
    private val sharedStore: SharedStore,
    private val logging: Logger,
    private val streamAdsRepository: AdsRepository
) : ViewModel(), NewsStreamViewModel<ListItem> {
    /**
     * Read only when stream is collected, so it must be assigned before that; loadMore forwards to
     * its loadMore.
     */
    lateinit var newsModel: NewsStreamViewModel<NewsItem>

    // Extra modules keyed by the position at which they are inserted into the news list.
    lateinit var configModels: Map<Int, ModelSource<NewsItem>>

    /**
     * True while a page or module load is pending; set by loadMore and recomputed each time a
     * merged list is built.
     */
    private var started = false
    /**
     * Has no replay and no buffer, so an event emitted while stream has no collector is dropped;
     * onStart covers the first load.
     */
    private val refreshEvents = MutableSharedFlow<Event>()

    /**
     * Starts true so paging is allowed before any list has been built.
     */
    private var lastIsLocalModule = true
    override val stream: Flow<Resource<List<ListItem>>> = refreshEvents
        .onStart {
            // Every collection begins with a refresh, and flatMapLatest cancels the running
            // pipeline, including the module shares started inside it, when the next REFRESH
            // arrives.
            emit(Event.REFRESH)
        }
        .filter { it == Event.REFRESH }
        .flatMapLatest {
            // Declared var because the ad stage may wrap it. The fold carries the latest news
            // resource with the module streams started so far, and its seed emits once as Loading.
            var newsStream: Flow<Resource<List<NewsItem>>> = newsModel.stream
                .runningFold(
                    Pair<Resource<List<NewsItem>>, List<Flow<Pair<Int, Resource<List<NewsItem>>>>>>(
                        Resource.Loading(),
                        emptyList()
                    )
                ) { (_, moduleStreams), resource ->
                    val streams = if (resource is Resource.Success) {
                        // A module becomes available once the list is long enough to reach its position.
                        var available = emptyList<Map.Entry<Int, ModelSource<NewsItem>>>()
                        // Positions also count modules already accepted: with 10 news items and
                        // modules at 3, 8 and 15, modules 3 and 8 qualify, and 15 would need 13
                        // news items. Once one key fails, every later key fails too, so the result
                        // is a sorted prefix.
                        for (entry in configModels.entries.sortedBy { it.key }) {
                            if (entry.key <= available.size + resource.data.size) {
                                available = available + entry
                            }
                        }
                        // Only modules beyond those already started get a new stream. Eagerly with
                        // replay 1 starts each one at once in the collecting coroutine and keeps
                        // its latest value, so later folds reuse it rather than subscribing again.
                        moduleStreams + available.drop(moduleStreams.size).map { (position, model) ->
                            model.stream
                                .map { position to it }
                                .shareIn(CoroutineScope(coroutineContext), SharingStarted.Eagerly, 1)
                        }
                    } else {
                        moduleStreams
                    }
                    resource to streams
                }
                .flatMapLatest { (newsRes, moduleStreams) ->
                    if (newsRes is Resource.Success && moduleStreams.isNotEmpty()) {
                        // combine first emits once every module stream has a value, then on any
                        // change. A new news value cancels it, and the replayed module values let
                        // the next combine emit at once.
                        combine(moduleStreams) { modules ->
                            val items = newsRes.data.toMutableList()
                            // Modules arrive in ascending position order, and each position
                            // indexes the list as already grown by earlier modules.
                            for ((position, moduleResource) in modules) {
                                // With 4 news items and modules at 2 and 5, a failed module at 2
                                // adds nothing, so position 5 is clamped to 4 and becomes an
                                // append.
                                val index = minOf(position, items.size)
                                when (moduleResource) {
                                    is Resource.Success -> items.addAll(index, moduleResource.data)
                                    is Resource.Loading -> items.add(
                                        index,
                                        LoadingModuleItem("LOADING_MODULE_STREAM_ITEM_UUID_$position")
                                    )
                                    is Resource.Error -> logging.log(moduleResource.exception)
                                }
                            }
                            lastIsLocalModule = items.lastOrNull() is LocalModuleItem
                            // A loading placeholder keeps paging blocked until its module
                            // resolves.
                            started = items.any { it is LoadingModuleItem }
                            Resource.Success(items.toList())
                        }
                    } else {
                        // With no module available yet, a successful page re-enables paging.
                        if (newsRes is Resource.Success) started = false
                        flowOf(newsRes)
                    }
                }
                .mapLatest { resource ->
                    if (resource is Resource.Success) {
                        // While a module is loading, show only the items above it (plus a trailing local module).
                        val loadingIndex = resource.data.indexOfFirst { it is LoadingModuleItem }
                        if (loadingIndex != -1) {
                            val footer = if (resource.data.lastOrNull() is LocalModuleItem) {
                                listOf(resource.data.last())
                            } else {
                                emptyList()
                            }
                            // For [A, B, Loading, C, Local] this yields [A, B, Local].
                            Resource.Success(resource.data.take(loadingIndex) + footer)
                        } else {
                            resource
                        }
                    } else {
                        resource
                    }
                }
            // Checked on each refresh, so a change in ad-free status takes effect from the next
            // refresh.
            if (!(yConfigParams.adFreeStreamEnabled && sharedStore.isAdFreeUser())) {
                newsStream = newsStream
                    .runningFold(
                        Pair<Resource<List<NewsItem>>, Map<Int, AdItem>>(Resource.Loading(), HashMap())
                    ) { (previous, adsWithPos), resource ->
                        if (resource is Resource.Success) {
                            // previous is the prior news resource without ads. After Loading it is
                            // empty, so the first successful list gets no ads.
                            val previousItems = if (previous is Resource.Success) previous.data else emptyList()
                            val items = resource.data
                            // Place ads from scratch when the list was replaced instead of extended.
                            val ads = if (items.isEmpty() ||
                                previousItems.isNotEmpty() && previousItems.first() != items.first()
                            ) {
                                // An empty previous list makes createAdsWithPos return the empty
                                // map, so a replaced list has no ads until the next successful
                                // emission.
                                createAdsWithPos(HashMap(), emptyList(), items)
                            } else {
                                createAdsWithPos(adsWithPos, previousItems, items)
                            }
                            resource to ads
                        } else {
                            resource to adsWithPos
                        }
                    }
                    .map { (resource, adsWithPos) ->
                        if (resource is Resource.Success) {
                            // Ads are reinserted into each list at their stored indexes, which
                            // count positions with ads included.
                            Resource.Success(mergeAds(resource.data, adsWithPos))
                        } else {
                            resource
                        }
                    }
            }
            newsStream
                .mapLatest<Resource<List<NewsItem>>, Resource<List<ListItem>>> { resource ->
                    when (resource) {
                        is Resource.Success -> Resource.Success(toListItems(resource.data))
                        is Resource.Loading -> Resource.Loading()
                        is Resource.Error -> {
                            logging.log(resource.exception)
                            Resource.Error(resource.exception)
                        }
                    }
                }
                .catch { e ->
                    logging.log(e)
                    // Exceptions from any stage, such as BadStreamItemException from toListItems,
                    // end this inner flow after one Error; the stream then waits for the next
                    // refresh.
                    emit(Resource.Error(e))
                }
        }

    override fun loadMore() {
        // Paging is allowed only when the list ends in a local module and no load is pending;
        // started is cleared again when a loaded list has no loading module.
        if (lastIsLocalModule && !started) {
            // Set before the call, so further calls are ignored until a built list clears it.
            started = true
            newsModel.loadMore()
        }
    }

    fun refresh() {
        // emit suspends until the running pipeline takes the event, so it is launched rather than
        // called directly.
        viewModelScope.launch {
            refreshEvents.emit(Event.REFRESH)
        }
    }

    /**
     * Returns ad positions keyed by index in the ad-interleaved list, keeping earlier ads and
     * adding new ones only after the last previously emitted item.
     */
    private suspend fun createAdsWithPos(
        previousAdsWithPos: Map<Int, AdItem>,
        previousItems: List<NewsItem>,
        items: List<NewsItem>
    ): Map<Int, AdItem> {
        // Rebuilds the previous emission without local modules; when it is empty, the given map
        // comes back unchanged.
        val shownItems = mergeAds(previousItems, previousAdsWithPos).filter { it !is LocalModuleItem }
        if (shownItems.isEmpty()) return previousAdsWithPos
        val adsWithPos = previousAdsWithPos.toMutableMap()
        val lastAdIndex = shownItems.indexOfLast { it is AdItem }
        val articleCount = shownItems.count { it is Article }
        // With retryLimitC 4 and retryLimitD 6, a previous emission of 10 items with 8 articles
        // and its last ad at index 6 gives interval 6, sinceLastAd 3 (counting every item type)
        // and remain 3.
        val interval = if (articleCount >= yConfigParams.retryLimitC) yConfigParams.retryLimitD else yConfigParams.retryLimitC
        val sinceLastAd = if (lastAdIndex == -1) 0 else shownItems.lastIndex - lastAdIndex
        // Number of articles still to pass before the next ad.
        var remain = interval - sinceLastAd
        val interleaveAd = shownItems.toMutableList()
        val lastShownItem = shownItems.lastOrNull { it !is AdItem }
        val resumeIndex = items.indexOf(lastShownItem) + 1
        if (resumeIndex == 0) {
            interleaveAd.clear()
            adsWithPos.clear()
        }
        var blockingAdRequested = false
        // The scan resumes just after the last non-ad item already shown, so ads are placed only
        // among newly appended items; if that item is no longer in the list, indexOf gives -1 and
        // the whole list is scanned with earlier ads dropped.
        for (index in resumeIndex..items.lastIndex) {
            // When the next item does not allow an ad, the ad waits for the next eligible item.
            if (remain <= 0 && canPlaceAdBefore(items[index])) {
                // At most one blocking fetch happens per call, and only while no ad exists and the
                // previous list is shorter than retryLimitC.
                if (!blockingAdRequested && adsWithPos.isEmpty() && previousItems.size < yConfigParams.retryLimitC) {
                    // No ads placed yet near the top: wait up to 500 ms for one.
                    blockingAdRequested = true
                    try {
                        // A timeout throws into the catch below and leaves remain unchanged, so
                        // the next eligible item tries a non-blocking fetch.
                        withTimeout(500L) {
                            val ad = if (featureFlags.smStreamAds().value()) {
                                (streamAdsRepository.fetchBlockingSmAd("cardAdUnit") as? DataResult.Success<*>)
                                    ?.let { SponsoredAdItem(it.data as SMAd) }
                            } else {
                                streamAdsRepository.fetchBlockingAd()
                            }
                            ad?.also {
                                interleaveAd.add(it)
                                // The key is the ad's index in the interleaved list, which
                                // mergeAds reproduces by inserting in the same order.
                                adsWithPos[interleaveAd.lastIndex] = it
                                remain = yConfigParams.retryLimitD
                            }
                        }
                    } catch (e: Throwable) {
                        logging.log(Throwable("Fail to get a blocking stream Ad", e))
                    }
                } else {
                    val ad = if (featureFlags.smStreamAds().value()) {
                        streamAdsRepository.fetchSmAd()?.let { SponsoredAdItem(it) }
                    } else {
                        streamAdsRepository.fetchAd()
                    }
                    // A null fetch leaves remain at or below zero, so the next eligible item tries
                    // again.
                    if (ad != null) {
                        interleaveAd.add(ad)
                        adsWithPos[interleaveAd.lastIndex] = ad
                        remain = yConfigParams.retryLimitD
                    }
                }
            }
            interleaveAd.add(items[index])
            // Only articles count toward the interval.
            if (items[index] is Article) remain--
        }
        return adsWithPos.toMap()
    }

    private fun canPlaceAdBefore(item: NewsItem) =
        item !is EventStreamItem && item !is EventKeySelector

    private fun mergeAds(
        currentResults: List<NewsItem>,
        adsWithPos: Map<Int, AdItem>
    ): List<NewsItem> {
        val merged = currentResults.toMutableList()
        // Keys come in ascending order as createAdsWithPos records them, so each insertion lands
        // at its recorded index after earlier ads have shifted the list.
        for ((position, ad) in adsWithPos) {
            merged.add(position, ad)
        }
        return merged.toList()
    }

    private fun toListItems(items: List<NewsItem>): List<ListItem> {
        // Positions start at 1, and each is captured before the counters advance.
        var itemIndex = 1
        var sectionIndex = 1
        var hasLeadEventKeySelector = false
        var articleCount = 0
        return items.map { item ->
            val streamPosition = StreamPosition(itemIndex, sectionIndex)
            // Location and event headers share the index of the item after them.
            if (item !is LocationHeaderItem && item !is EventHeaderItem) {
                itemIndex++
            }
            // These items start a new section.
            if (item is WeatherItem || item is EventCardItem || item is EventStreamItem) {
                // The section item itself keeps the old section: [Article, Weather, Article] gives
                // item 1 section 1, item 2 section 1, then item 1 section 2.
                sectionIndex++
                itemIndex = 1
            }
            when (item) {
                is LocalModuleItem -> LocalModuleViewModel(item, streamPosition, itemFactory)
                is LoadingModuleItem -> LoadingModuleViewModel(item, streamPosition, itemFactory)
                is LocationHeaderItem -> LocationHeaderViewModel(item, streamPosition, itemFactory)
                is WeatherItem -> WeatherViewModel(item, streamPosition, itemFactory)
                is SponsoredAdItem -> SponsoredAdViewModel(item, streamPosition, itemFactory)
                is StreamAdItem -> StreamAdViewModel(item, streamPosition, itemFactory)
                is EventCardItem -> EventCardViewModel(item, streamPosition, itemFactory)
                is EventStreamItem -> EventStreamItemViewModel(item, streamPosition, itemFactory)
                is EventHeaderItem -> EventHeaderViewModel(item, streamPosition, itemFactory)
                is EventKeySelector -> if (hasLeadEventKeySelector) {
                    EventKeySelectorViewModel(itemFactory, streamPosition, item)
                } else {
                    // Only the first event key selector in each built list gets the lead view
                    // model.
                    hasLeadEventKeySelector = true
                    LeadEventKeySelectorViewModel(itemFactory, streamPosition, item)
                }
                is Article -> {
                    // Counted per built list, so the featured pattern restarts with every
                    // emission.
                    articleCount++
                    // Every fifth article, starting with the first, gets the featured layout.
                    if (articleCount % 5 == 1) {
                        FeaturedArticleViewModel(itemFactory, streamPosition, item)
                    } else {
                        ArticleViewModel(itemFactory, streamPosition, item)
                    }
                }
                else -> throw BadStreamItemException(item)
            }
        }
    }

}
