/*
 * Shows the local news stream in a RecyclerView and keeps it in step with the activity-scoped
 * LocalTabViewModel. Once the view is created, the fragment attaches a pagination listener that
 * calls loadMore and a view-event listener, and it wires pull-to-refresh to refresh. It then
 * collects the view model's stream for as long as the view lives. Each Loading, Success or Error
 * state becomes a list of item view models that is passed to the shared adapter. The adapter and
 * tracker are lateinit and must be assigned before the view is created and before dwell tracking.
 */
package com.yahoo.news.local.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.quatador.mobile.analytics.Config
import com.yahoo.doubleplay.common.util.ScreenUtil
import com.yahoo.doubleplay.databinding.FragmentLocalBinding
import com.yahoo.doubleplay.local.search.view.LocationSearchActivity
import com.yahoo.doubleplay.tracking.TrackingManager
import com.yahoo.mobile.client.android.yahoo.R
import com.yahoo.news.common.exception.BadStreamItemException
import com.yahoo.news.common.exception.NoLocationException
import com.yahoo.news.common.model.NewsItem
import com.yahoo.news.common.view.PaginationScrollListener
import com.yahoo.news.common.view.StreamSpaceDecoration
import com.yahoo.news.common.view.ViewEventAdapter
import com.yahoo.news.common.view.ViewEventScrollListener
import com.yahoo.news.common.viewmodel.ArticleViewModel
import com.yahoo.news.common.viewmodel.ErrorItemViewModel
import com.yahoo.news.common.viewmodel.ListItem
import com.yahoo.news.common.viewmodel.LocationHeaderViewModel
import com.yahoo.news.common.viewmodel.Resource
import com.yahoo.news.common.viewmodel.StreamPosition2
import com.yahoo.news.local.model.ErrorItem
import com.yahoo.news.local.model.LoadingFooterItem
import com.yahoo.news.local.viewmodel.LocalTabViewModel
import com.yahoo.news.location.model.LocationHeaderItem
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

internal class LocalFragment : EventFooterViewHolder<FragmentLocalBinding>() {

    /**
     * The view model is scoped to the activity, so its stream and shared store outlive this
     * fragment's view and are shared with other fragments in the same activity.
     */
    private val viewModel by activityViewModels<LocalTabViewModel>()

    private var paginationScrollListener: PaginationScrollListener? = null

    private var viewEventScrollListener: ViewEventScrollListener<ListItem, ViewBinding>? = null

    /**
     * This must be assigned before onViewCreated runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModelStreamItemAdapter: ViewEventAdapter<ListItem, ViewBinding>

    lateinit var tracker: TrackingManager

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentLocalBinding.inflate(inflater, container, false)

    override fun onDestroyView() {
        // Cleanup runs before the superclass call so that it uses the binding while the view still
        // exists. Clearing the adapter also stops the RecyclerView from keeping a reference to it.
        paginationScrollListener?.let { binding.streamView.removeOnScrollListener(it) }
        viewEventScrollListener?.let { binding.streamView.removeOnScrollListener(it) }
        binding.streamView.adapter = null

        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.swipeRefreshLayout.apply {
            val dimension = ScreenUtil.getScreenWidth(requireActivity())
            shouldShowDots = false
            dotSpacing = dimension
            // Worked example for a 1080 px screen: 1080 * 1.5 = 1620, and 1620 + 1080 = 2700 px.
            // The toInt call truncates any fraction before the width is added.
            dotSize = (dimension * 1.5f).toInt() + dimension
            isDotsOnTop = true
            setUpDots()
            isNativeRefresh = false
        }

        // Each pagination or view-event listener is stored so onDestroyView can remove the same
        // instance later.
        paginationScrollListener = PaginationScrollListener(viewModel::loadMore).also {
            binding.streamView.addOnScrollListener(it)
        }

        viewEventScrollListener = ViewEventScrollListener<ListItem, ViewBinding>().also {
            binding.streamView.addOnScrollListener(it)
        }

        binding.swipeRefreshLayout.setOnRefreshListener {
            viewModel.refresh()
        }

        binding.streamView.also {
            it.adapter = viewModelStreamItemAdapter
            it.addItemDecoration(StreamSpaceDecoration(it.resources.getDimensionPixelSize(R.dimen.stream_space)))
            // This custom layout manager logs view events after every completed layout. Items that
            // are visible without any scrolling, such as those shown on first load, are logged
            // this way as well.
            it.layoutManager = object : LinearLayoutManager(it.context) {
                override fun onLayoutCompleted(state: RecyclerView.State?) {
                    super.onLayoutCompleted(state)
                    viewEventScrollListener?.logVisibleViewEvent(binding.streamView)
                }
            }
        }

        // The collection is tied to the view lifecycle, so it stops in onDestroyView.
        // collectLatest cancels handling of an older state when a newer one arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.stream.collectLatest {
                when (it) {
                    is Resource.Loading -> {
                        // The logged-ID record is cleared when the stream reloads, so items in the
                        // new list can be logged again.
                        viewEventScrollListener?.loggedIds?.clear()
                        // During loading, the whole list is replaced by a single footer item, and
                        // the refresh indicator is left as it is.
                        val list = listOf(
                            LoadingFooterItem("LOADING_FOOTER_UUID")
                        )
                        viewModelStreamItemAdapter.submitList(toStreamItemViewModels(list))
                    }
                    is Resource.Success -> {
                        // Data that is not empty is submitted as it stands. An empty result is
                        // replaced by a location header with the stored city name, or an empty
                        // string when there is none, followed by the empty-result message.
                        val streamItems = it.data.ifEmpty {
                            val location = viewModel.sharedStore.getLocation()
                            val cityName = location.cityName.orEmpty()
                            val emptyMsg = getString(R.string.local_news_empty_result_message)
                            toStreamItemViewModels(
                                listOf(
                                    LocationHeaderItem(
                                        cityName,
                                        2
                                    ),
                                    ErrorItem(emptyMsg)
                                )
                            )
                        }
                        viewModelStreamItemAdapter.submitList(streamItems)
                        // Both the Success and Error branches stop the pull-to-refresh indicator,
                        // because it is not cleared during Loading.
                        binding.swipeRefreshLayout.isRefreshing = false
                    }
                    is Resource.Error -> {
                        // A NoLocationException shows a header with no city and a button that
                        // opens location search. Any other error shows the current city and a
                        // retry button that calls refresh.
                        val streamItem = when (it.error) {
                            is NoLocationException -> {
                                val noLocationMsg =
                                    getString(R.string.local_news_no_default_location_detected)
                                val enterLocationMsg = getString(R.string.enter_location)
                                listOf(
                                    LocationHeaderItem(
                                        null,
                                        3
                                    ),
                                    ErrorItem(
                                        "NO_LOCATION_ERROR_STREAM_ITEM_UUID",
                                        noLocationMsg,
                                        R.drawable.ynews_location_illustration_circular,
                                        enterLocationMsg
                                    ) {
                                        // The illustrated error item runs this lambda when its
                                        // action is tapped. It opens the search screen from the
                                        // current activity.
                                        LocationSearchActivity.Launcher.start(
                                            requireActivity(),
                                            "Local",
                                            "minihome",
                                            -1
                                        )
                                    }
                                )
                            }
                            else -> {
                                val location = viewModel.sharedStore.getLocation()
                                val cityName = location.cityName.orEmpty()
                                val errorMsg = getString(R.string.oops_something_went_wrong)
                                val retryMsg = getString(R.string.error_retry_action)
                                listOf(
                                    LocationHeaderItem(
                                        cityName,
                                        2
                                    ),
                                    ErrorItem(
                                        "FETCH_ERROR_STREAM_ITEM_UUID",
                                        errorMsg,
                                        R.drawable.ynews_general_error_image,
                                        retryMsg
                                    ) { viewModel.refresh() }
                                )
                            }
                        }
                        // The error branch builds raw items and wraps them here, whereas the
                        // Success branch submits data that is already wrapped.
                        viewModelStreamItemAdapter.submitList(toStreamItemViewModels(streamItem))
                        binding.swipeRefreshLayout.isRefreshing = false
                    }
                }
            }
        }
    }

    // Wraps each stream item in its view model, numbering positions from 1.
    private fun toStreamItemViewModels(streamItems: List<NewsItem>): List<ListItem> {
        // Only three item types are accepted: a loading footer, which is wrapped as an
        // ArticleViewModel, a location header, or an error item. Any other type throws
        // BadStreamItemException, which stops the collection coroutine.
        return streamItems.mapIndexed { index, newsItem ->
            val streamPosition = StreamPosition2(index + 1, 1, 4)
            val styleFactory = viewModel.itemFactory

            when (newsItem) {
                is LoadingFooterItem -> ArticleViewModel(newsItem, streamPosition, styleFactory)
                is LocationHeaderItem ->
                    LocationHeaderViewModel(newsItem, streamPosition, styleFactory)
                is ErrorItem -> ErrorItemViewModel(newsItem, streamPosition, styleFactory)
                else -> throw BadStreamItemException(newsItem)
            }
        }
    }

    /**
     * This records a local_tab_dwell event with fixed page parameters. It needs the tracker to be
     * assigned first.
     */
    fun trackLocalTabDwell(eventType: Config.EventType) {
        tracker.trackEvent(
            eventName = "local_tab_dwell",
            eventType = eventType,
            eventTrigger = Config.EventTrigger.UNCATEGORIZED,
            params = mapOf("pt" to "minihome", "p_sec" to "local")
        )
    }
}
