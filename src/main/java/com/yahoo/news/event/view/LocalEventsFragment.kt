/*
 * Shows the local events stream in a RecyclerView. It collects the shared view model's stream and
 * turns each Loading, Success or Error state into a whole new adapter list. Swipe-to-refresh and
 * scrolling call back into the view model's refresh and loadMore. The two scroll listeners are
 * kept in fields so onDestroyView can detach them along with the adapter. The tracker and adapter
 * are lateinit and must be assigned before onViewCreated and onResume run, and every tracking call
 * sends the section's page type and name.
 */
package com.yahoo.news.event.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.quatador.mobile.analytics.Config.EventTrigger
import com.quatador.mobile.analytics.Config.EventType
import com.yahoo.doubleplay.databinding.LocalEventsBinding
import com.yahoo.doubleplay.tracking.Tracker
import com.yahoo.mobile.client.android.yahoo.R
import com.yahoo.news.common.exception.BadStreamItemException
import com.yahoo.news.common.exception.NoLocationException
import com.yahoo.news.common.model.NewsItem
import com.yahoo.news.common.view.ViewEventScrollListener
import com.yahoo.news.common.view.LoadMoreScrollListener
import com.yahoo.news.common.view.ViewEventAdapter
import com.yahoo.news.common.view.StreamSpacingDecoration
import com.yahoo.news.common.viewmodel.LocalEventItemViewModel
import com.yahoo.news.common.viewmodel.Resource
import com.yahoo.news.common.viewmodel.StreamPosition
import com.yahoo.news.common.viewmodel.ListItem
import com.yahoo.news.common.viewmodel.FallbackItemViewModel
import com.yahoo.news.common.viewmodel.LocationHeaderViewModel
import com.yahoo.news.event.viewmodel.LocalEventsViewModel
import com.yahoo.news.local.model.ErrorItem
import com.yahoo.news.local.model.LoadingFooterItem
import com.yahoo.news.location.model.LocationHeaderItem
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

internal class LocalEventsFragment : BaseBindingFragment<LocalEventsBinding>() {
    /**
     * Scoped to the activity, so the stream state and section are shared with the activity and
     * survive this fragment's view being recreated.
     */
    private val viewModel: LocalEventsViewModel by activityViewModels()
    internal lateinit var tracker: Tracker
    internal lateinit var viewModelStreamItemAdapter: ViewEventAdapter<ListItem, ViewBinding>
    // keep handle on the listener to remove it onDestroyView
    private var loadMoreScrollListener: LoadMoreScrollListener? = null
    private var eventScrollListener: ViewEventScrollListener<ListItem, ViewBinding>? = null

    /**
     * Detaches both scroll listeners and the adapter before the view goes; the adapter lives in a
     * fragment field across view recreations, so clearing it unhooks it from the old RecyclerView.
     */
    override fun onDestroyView() {
        with(binding.streamView) {
            loadMoreScrollListener?.let { removeOnScrollListener(it) }
            eventScrollListener?.let { removeOnScrollListener(it) }
            adapter = null
        }
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Each resume starts a dwell timer and logs a screen view; onPause sends the matching
        // TIMED_END, so every resumed period is bracketed.
        trackDwell(EventType.TIMED_START)
        val section = viewModel.section
        tracker.track(
            "minihome_screen",
            EventType.SCREEN_VIEW,
            EventTrigger.SCREEN_VIEW,
            mapOf(
                "pt" to section.pageType,
                "p_sec" to section.sectionName
            )
        )
    }

    override fun onPause() {
        super.onPause()
        trackDwell(EventType.TIMED_END)
    }

    private fun trackDwell(type: EventType) {
        val section = viewModel.section
        tracker.track(
            "events_minihome_dwell",
            type,
            EventTrigger.UNCATEGORIZED,
            mapOf(
                "pt" to section.pageType,
                "p_sec" to section.sectionName
            )
        )
    }

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): LocalEventsBinding {
        return LocalEventsBinding.inflate(inflater, container,  false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Listen on user scroll to load more content
        loadMoreScrollListener = LoadMoreScrollListener(viewModel::loadMore).also {
            binding.streamView.addOnScrollListener(it)
        }

        eventScrollListener = ViewEventScrollListener<ListItem, ViewBinding>().also {
            binding.streamView.addOnScrollListener(it)
        }

        // Triggers refresh when user swipe down
        binding.swipeRefresh.setOnRefreshListener { viewModel.refresh() }

        // Setup RecyclerView
        with(binding.streamView) {
            adapter = viewModelStreamItemAdapter
            addItemDecoration(StreamSpacingDecoration(resources.getDimensionPixelSize(R.dimen.stream_space)))
            // Logs visible view events after every completed layout, so items shown without any
            // scrolling are logged too; this@with is the RecyclerView.
            layoutManager = object : androidx.recyclerview.widget.LinearLayoutManager(context) {
                override fun onLayoutCompleted(state: RecyclerView.State?) {
                    super.onLayoutCompleted(state)
                    eventScrollListener?.logVisibleViewEvent(this@with)
                }
            }
        }

        // Collection is tied to the view lifecycle, and collectLatest drops handling of an older
        // state when a newer one arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.stream.collectLatest {
                when (it) {
                    is Resource.Loading -> {
                        // Loading replaces the whole list with one loading footer rather than
                        // appending it, and leaves the swipe indicator as it is.
                        viewModelStreamItemAdapter.submitList(
                            listOf(LoadingFooterItem("LOADING_FOOTER_UUID")).toViewModels()
                        )
                    }
                    is Resource.Success -> {
                        // Non-empty data is already view models and is shown as is. An empty
                        // result becomes a single empty-message item, which goes through
                        // FallbackItemViewModel because it is an ErrorItem. Both Success and Error
                        // stop the refresh spinner.
                        val items = (if (it.data.isEmpty()) listOf(createEmptyItem()).toViewModels() else it.data)
                        viewModelStreamItemAdapter.submitList(items)
                        binding.swipeRefresh.isRefreshing = false
                    }
                    is Resource.Error -> {
                        // Picks the items by failure kind; any failure other than a missing
                        // location shows one item whose retry action calls refresh again.
                        val errorList = when(it.throwable) {
                            is NoLocationException -> {
                                // A missing location shows the location header followed by the
                                // empty-result message.
                                listOf(LocationHeaderItem(null, 3), createEmptyItem())
                            }
                            else -> { listOf(
                                ErrorItem(
                                    itemUuid = "FETCH_ERROR_STREAM_ITEM_UUID",
                                    message = getString(R.string.oops_something_went_wrong),
                                    imageResource = R.drawable.ynews_general_error_image,
                                    action = getString(R.string.error_retry_action),
                                    actionCallback = viewModel::refresh
                                )
                            ) }
                        }
                        viewModelStreamItemAdapter.submitList(errorList.toViewModels())
                        binding.swipeRefresh.isRefreshing = false
                    }
                }
            }
        }
    }

    /**
     * Wraps raw items in view models, one per item and in order. The first StreamPosition argument
     * is the one-based index (index 0 gives 1), and the other two are the same for every item.
     * Each model also gets the view model's section.
     */
    private fun List<NewsItem>.toViewModels() : List<ListItem> {
        return this.mapIndexed(
            transform = { index, item ->
                val position = StreamPosition(index + 1, 1, 4)
                when (item) {
                    is LoadingFooterItem -> {
                        viewModel.section.let { LocalEventItemViewModel(item, position, it) }
                    }
                    is ErrorItem -> {
                        viewModel.section.let { FallbackItemViewModel(item, position, it) }
                    }
                    is LocationHeaderItem -> LocationHeaderViewModel(item, position, viewModel.section)
                    else -> {
                        // Only loading footers, error items and the location header are accepted;
                        // any other item type throws.
                        throw BadStreamItemException(item)
                    }
                }
            }
        )
    }

    /**
     * Built with only a message; used both for an empty Success and for the missing-location
     * error.
     */
    private fun createEmptyItem(): ErrorItem {
        return ErrorItem(getString(R.string.local_events_empty_result_message))
    }
}
