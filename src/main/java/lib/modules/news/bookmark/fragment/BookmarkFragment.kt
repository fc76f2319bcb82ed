/*
 * Shows the bookmark list. onViewCreated wires up the pull-to-refresh and the list, then observes
 * the view model's state, which chooses between the error view and the list. The first load runs
 * only when no state is held yet. A tap on a post or on a topic opens the post's link.
 */
package lib.modules.news.bookmark.fragment

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.yahoo.doubleplay.bookmark.BookmarkViewModel
import com.yahoo.doubleplay.common.ui.fragment.openArticle
import com.yahoo.doubleplay.common.util.setVisible
import com.yahoo.doubleplay.history.adapter.HistoryAdapter
import com.yahoo.doubleplay.stream.presentation.model.PostStreamItem
import com.yahoo.doubleplay.stream.presentation.model.StreamItem
import com.yahoo.doubleplay.stream.presentation.model.Topic
import com.yahoo.doubleplay.stream.ui.actionhandler.CardActionHandler
import com.yahoo.doubleplay.stream.ui.actionhandler.interfaces.PostActionListener
import com.yahoo.doubleplay.stream.ui.actionhandler.interfaces.TopicActionListener
import com.yahoo.mobile.client.android.yahoo.R

/**
 * The user's saved stories, as [BookmarkViewModel] loads them: a tap opens the story, a pull loads
 * the list again (a failed reload keeps the list shown); a first load that fails shows the error.
 */
class BookmarkFragment : Fragment(), PostActionListener, TopicActionListener, HistoryAdapter.SlotViewListener {
    /**
     * Created on first use in onViewCreated and kept as long as the fragment lives, so its state
     * outlasts a recreated view.
     */
    private val viewModel by lazy { BookmarkViewModel() }
    /**
     * The adapter is created with the fragment and attached to each new list view.
     */
    private val adapter = HistoryAdapter(CardActionHandler(this, this), this)
    private var swipeRefresh: SwipeRefreshLayout? = null
    private var error: View? = null

    /**
     * A failed state shows only the error view; any other state shows the list and submits its
     * items.
     */
    private val observer = Observer<BookmarkViewModel.BookmarkListState> { state ->
        val failed = state!!.state == BookmarkViewModel.LoadStatus.ERROR
        error.setVisible(failed)
        swipeRefresh.setVisible(!failed)
        if (!failed) adapter.submitList(state.item)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_bookmark, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        error = view.findViewById(R.id.bookmark_error)
        swipeRefresh = view.findViewById<SwipeRefreshLayout>(R.id.bookmark_swipe_refresh).apply {
            // A failed reload posts no state, so the spinner only acknowledges the pull.
            setOnRefreshListener {
                viewModel.loadBookmarks(true)
                isRefreshing = false
            }
        }
        view.findViewById<RecyclerView>(R.id.bookmark_list).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@BookmarkFragment.adapter
        }
        // observeForever ignores the lifecycle, so onDestroyView removes the observer by hand;
        // otherwise it would keep receiving states after the view is gone.
        viewModel.stateLiveData.observeForever(observer)
        // A state that is already held, as after the view is recreated, is delivered as soon as
        // the observer is added, so no new load starts.
        if (viewModel.stateLiveData.value == null) viewModel.loadBookmarks(false)
    }

    override fun onDestroyView() {
        viewModel.stateLiveData.removeObserver(observer)
        // The views are dropped so that the fragment keeps none of them between one view and the
        // next.
        swipeRefresh = null
        error = null
        super.onDestroyView()
    }

    override fun onPostAction(postStreamItem: PostStreamItem) {
        openArticle(postStreamItem.link, "profile", "Bookmarks", "Bookmarks")
    }

    /**
     * A topic tap opens the post it came with, not the topic.
     */
    override fun onTopicAction(topic: Topic, postStreamItem: PostStreamItem) = onPostAction(postStreamItem)

    /**
     * Slot views need no handling here.
     */
    override fun onSlotView(item: StreamItem) {}
}
