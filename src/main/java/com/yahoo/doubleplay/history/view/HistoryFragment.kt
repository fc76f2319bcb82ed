/*
 * Shows the user's viewing history as a list with swipe-to-refresh, plus a toolbar action that
 * clears it. setUpView starts loading through the view model and observes its feed result,
 * switching between the list, the empty view and the error view. bindViews wires the toolbar's
 * clear title to a confirmation dialog whose buttons this fragment handles in onClick. The adapter
 * is built in init with listeners that send post and topic taps to handleItemClick and report slot
 * views. Confirming the clear empties the view model's read cache and posts an empty success
 * state, so the same observer empties the list.
 */
package com.yahoo.doubleplay.history.view

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager

import com.quatador.mobile.analytics.Config.EventTrigger
import com.quatador.mobile.analytics.Config.EventType
import com.yahoo.doubleplay.common.ui.fragment.CommonBaseFragment
import com.yahoo.doubleplay.common.ui.fragment.openArticle
import com.yahoo.doubleplay.common.util.openExternalLink
import com.yahoo.doubleplay.common.util.setVisible
import com.yahoo.doubleplay.databinding.FragmentHistoryBinding
import com.yahoo.doubleplay.featureflags.NewsFeatureFlags
import com.yahoo.doubleplay.history.HistoryViewModel
import com.yahoo.doubleplay.history.adapter.HistoryAdapter
import com.yahoo.doubleplay.stream.presentation.card.StreamItemType
import com.yahoo.doubleplay.stream.presentation.model.PostStreamItem
import com.yahoo.doubleplay.stream.presentation.model.StreamItem
import com.yahoo.doubleplay.stream.presentation.model.Topic
import com.yahoo.doubleplay.stream.presentation.view.StreamPosition
import com.yahoo.doubleplay.stream.presentation.view.util.SpaceItemDecoration
import com.yahoo.doubleplay.stream.ui.actionhandler.CardActionHandler
import com.yahoo.doubleplay.stream.ui.actionhandler.interfaces.PostActionListener
import com.yahoo.doubleplay.stream.ui.actionhandler.interfaces.TopicActionListener
import com.yahoo.doubleplay.tracking.TrackingManager
import com.yahoo.doubleplay.video.action.VideoAction
import com.yahoo.mobile.client.android.yahoo.R

/**
 * Lists the user's viewing history and lets the user clear it.
 */
class HistoryFragment : CommonBaseFragment<FragmentHistoryBinding>(), DialogInterface.OnClickListener {

    /**
     * Must be assigned before any screen view, dialog tap or slot event is tracked, or the
     * lateinit access throws.
     */
    lateinit var tracker: TrackingManager
    lateinit var featureFlags: NewsFeatureFlags

    /**
     * Created lazily on first access and scoped to this fragment by viewModels().
     */
    private val viewModel: HistoryViewModel by viewModels()

    /**
     * The last list handed to the adapter. A refresh prepends new results to it, and a non-refresh
     * success replaces it.
     */
    var items: List<StreamItem> = emptyList()
        private set

    /**
     * Assigned near the end of setUpView; the feed observer resets its isLoading flag after each
     * result.
     */
    lateinit var mSimpleStreamItemScrollListener: SimpleStreamItemScrollListener

    /**
     * Assigned once in init, so it lives as long as the fragment, not just the view.
     */
    private val adapter: HistoryAdapter

    private var clearAllTitle: TextView? = null

    override fun trackScreenView() {
        tracker.track(
            "history_screen",
            EventType.SCREEN_VIEW,
            EventTrigger.SCREEN_VIEW,
            trackingParams()
        )
    }

    /**
     * Shared page parameters for the screen view and every dialog tap event.
     */
    fun trackingParams(): Map<String, String> = mapOf(
        "pt" to "minihome",
        "p_sec" to "profile",
        "p_subsec" to "History"
    )

    /**
     * cpos is the one-based index the feed observer stored in the item's position.
     */
    fun trackSlotClick(item: PostStreamItem) {
        val position = item.position.index
        val content = item.content
        val params = mapOf(
            "pt" to "minihome",
            "p_sec" to "profile",
            "p_subsec" to "History",
            "cpos" to position,
            "g" to content.group,
            "elm" to "hdln",
            "slk" to content.slk
        )
        tracker.track(
            "stream_slot_click",
            EventType.STANDARD,
            EventTrigger.TAP,
            params
        )
    }

    /**
     * Handles both dialog buttons. The else branch catches any other button value and treats it
     * like a cancel.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (which) {
            DialogInterface.BUTTON_NEGATIVE -> {
                dialog.dismiss()
                tracker.track(
                    "cancel_clear_tap",
                    EventType.STANDARD,
                    EventTrigger.TAP,
                    trackingParams()
                )
            }
            // Hides the clear action, then empties the history both in the cache and on screen.
            DialogInterface.BUTTON_POSITIVE -> {
                dialog.dismiss()
                clearAllTitle.setVisible(false)
                val viewModel = viewModel
                // clear the view history
                viewModel.postReadCache.clear()
                // Because fromRefresh is false, the observer replaces the list instead of merging
                // it. For example, [A, B] becomes [], and items is reset to empty too.
                viewModel.feedResult.postValue(
                    HistoryViewModel.HistoryFeedState(
                        emptyList(),
                        HistoryViewModel.FeedState.SUCCESS,
                        false
                    )
                )
                tracker.track(
                    "confirm_clear_tap",
                    EventType.STANDARD,
                    EventTrigger.TAP,
                    trackingParams()
                )
            }
            else -> {
                dialog.dismiss()
                tracker.track(
                    "cancel_clear_tap",
                    EventType.STANDARD,
                    EventTrigger.TAP,
                    trackingParams()
                )
            }
        }
        // Runs after whichever branch ran, so every button tap sends this event as well as its
        // own.
        tracker.track(
            "clear_all_view_history_tap",
            EventType.STANDARD,
            EventTrigger.TAP,
            trackingParams()
        )
    }

    /**
     * Detaching the adapter before super stops the destroyed RecyclerView from staying attached to
     * the adapter, which outlives the view as a field.
     */
    override fun onDestroyView() {
        viewBinding!!
            .historyRecyclerView
            .adapter = null
        super.onDestroyView()
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentHistoryBinding {
        return FragmentHistoryBinding.inflate(inflater, container, false)
    }

    /**
     * Each tap on the clear title builds a new dialog. Both of its buttons report back to this
     * fragment's onClick.
     */
    override fun bindViews() {
        clearAllTitle = toolbarView?.findViewById(R.id.clear_all_title)
        clearAllTitle.setVisible(true)
        clearAllTitle?.setOnClickListener {
            val clearHistoryDialog = AlertDialog.Builder(requireContext()).apply {
                setCancelable(true)
                setTitle(R.string.history_clear_history_dialog_title)
                setPositiveButton(R.string.history_clear_dialog_yes, this@HistoryFragment)
                setNegativeButton(R.string.history_clear_dialog_no, this@HistoryFragment)
            }.create()

            clearHistoryDialog.show()
        }
    }

    /**
     * Shows the loading indicator and hides the empty view before the first load is requested.
     */
    override fun setUpView(binding: FragmentHistoryBinding, savedInstanceState: Bundle?) {
        viewBinding!!
            .historyLoadingIndicator.setVisible(true)
        viewBinding!!.historyEmptyState.root.setVisible(false)
        viewModel.loadHistory(false)

        // Every state runs the shared tail below, which clears the loading, indicator and refresh
        // flags.
        viewModel.feedResult.observe(this) { feedState ->
            when (feedState.state) {
                HistoryViewModel.FeedState.SUCCESS -> {
                    binding.apply {
                        historySwipeRefreshLayout.visibility = View.VISIBLE
                        // On refresh, new results go ahead of the current list. With items [A, B]
                        // and a refresh giving [C], the list becomes [C, A, B] with positions 1,
                        // 2, 3.
                        val uniqueNewItems = if (feedState.fromRefresh) {
                            feedState.items + items
                        } else {
                            feedState.items
                        }
                        // Number the items by their place in the list, starting at 1
                        uniqueNewItems.forEachIndexed { index, streamItem ->
                            streamItem.position = StreamPosition(index + 1, 1, 4)
                        }
                        adapter.submitList(uniqueNewItems)
                        items = uniqueNewItems
                    }
                }
                // EMPTY and ERROR only swap which views are visible. The adapter's list and items
                // are left as they were.
                HistoryViewModel.FeedState.EMPTY -> {
                    viewBinding!!.apply {
                        historySwipeRefreshLayout.visibility = View.GONE
                        historyErrorState.root.visibility = View.GONE
                        historyEmptyState.root.visibility = View.VISIBLE
                    }
                }
                HistoryViewModel.FeedState.ERROR -> {
                    viewBinding!!.apply {
                        historySwipeRefreshLayout.visibility = View.GONE
                        historyErrorState.root.visibility = View.VISIBLE
                        historyEmptyState.root.visibility = View.GONE
                    }
                }
                else -> {}
            }

            // Lets the scroll listener request more once this result has been handled.
            mSimpleStreamItemScrollListener.isLoading = false
            viewBinding!!
                .historyLoadingIndicator
                .setVisible(false)
            binding.historySwipeRefreshLayout.setRefreshing(false)
        }

        // Null if the fragment has no activity at this point. The layout manager is given whatever
        // this yields.
        val context: Context? = activity?.applicationContext

        val layoutManager = LinearLayoutManager(context)
        binding.apply {
            historyRecyclerView.apply {
                adapter = this@HistoryFragment.adapter
                this.layoutManager = layoutManager
                addItemDecoration(SpaceItemDecoration(resources.getDimensionPixelSize(R.dimen.stream_space)))
            }
            historySwipeRefreshLayout.apply {
                setColorSchemeResources(
                    com.yahoo.mobile.client.android.fuji.R.color.fuji_purple1_a,
                    com.yahoo.mobile.client.android.fuji.R.color.fuji_purple1_c,
                    com.yahoo.mobile.client.android.fuji.R.color.fuji_blue1_b
                )
                // Pull-to-refresh is delegated to a listener that holds this fragment.
                setOnRefreshListener(HistoryRefreshListener(this@HistoryFragment))
            }
        }

        // Registered after the adapter and layout manager are set, and shares that layout manager
        // with the RecyclerView.
        mSimpleStreamItemScrollListener = SimpleStreamItemScrollListener(layoutManager, this)
        binding.historyRecyclerView.addOnScrollListener(mSimpleStreamItemScrollListener)
    }

    /**
     * Routes a tapped [PostStreamItem] to the appropriate navigation action.
     */
    private fun handleItemClick(item: PostStreamItem) {
        when {
            // Checked in order: video links with autoplay first, then off-network content when its
            // flag is on, and otherwise the article screen.
            yConfigParameters.mediaAutoPlayEnabled && item.itemType == StreamItemType.VIDEO_LINK_POST -> {
                // Uses the action handler when there is one, and this fragment otherwise.
                VideoAction(null, item.link)
                    .perform((actionHandler ?: this))
            }
            item.content.contentType == "OFFNET" && featureFlags.enableOffnetContentWithWebView.value -> {
                // The post's link is passed to openExternalLink as its target.
                openExternalLink((actionHandler ?: this).requireContext(), item.link)
            }
            else -> {
                openArticle(
                    item.link,
                    "profile",
                    "History",
                    "History"
                )
            }
        }
        // Runs after whichever navigation branch was taken, so every routed tap is tracked.
        trackSlotClick(item)
    }

    /**
     * Runs during construction, before any view exists. The listeners only call back into the
     * fragment later, when the adapter invokes them.
     */
    init {
        val postActionListener = object : PostActionListener {
            override fun onPostAction(postStreamItem: PostStreamItem) {
                // handleItemClick records the slot click.
                handleItemClick(postStreamItem)
            }
        }
        val topicActionListener = object : TopicActionListener {
            override fun onTopicAction(topic: Topic, postStreamItem: PostStreamItem) {
                // As with post taps, handleItemClick records the slot click, and the topic argument
                // is not used.
                handleItemClick(postStreamItem)
            }
        }

        val slotViewListener = object : HistoryAdapter.SlotViewListener {
            override fun onSlotView(item: StreamItem) {
                // cpos is the index the observer assigned, so it matches the row's one-based place
                // in the list.
                val trackingParams = mapOf(
                    "pt" to "minihome",
                    "p_sec" to "profile",
                    "p_subsec" to "History",
                    "cpos" to item.position.index,
                    "g" to item.getSectionName()
                )
                tracker.track(
                    "stream_slot_view",
                    EventType.STANDARD,
                    EventTrigger.SCROLL,
                    trackingParams
                )
            }
        }

        this.adapter = HistoryAdapter(
            CardActionHandler(
                postActionListener,
                topicActionListener
            ),
            slotViewListener
        )
    }
}
