/*
 * Shows a horizontal list of vertical stories under a heading and logs analytics as the user
 * scrolls through it. onFinishInflate creates the adapter, lays the list out horizontally and adds
 * a scroll listener. bind copies the story items into this view's own list and into the adapter's
 * list, then refreshes the whole adapter. The scroll listener reads this view's copy by position,
 * so both lists must hold the same items. The stream spec chooses the page section logged with
 * each event and is passed to the adapter on bind.
 */
package com.yahoo.doubleplay.stream.presentation.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.yahoo.doubleplay.stream.domain.StreamSpec
import com.yahoo.mobile.client.android.yahoo.R

import com.doubleplay.core.ViewUtils
import com.doubleplay.core.stream.domain.StreamType
import com.doubleplay.core.stream.presentation.contract.StoryActionHandler
import com.doubleplay.core.stream.presentation.contract.VerticalStoryItem
import com.doubleplay.core.stream.presentation.model.StreamItem
import com.doubleplay.core.stream.presentation.model.VideoPost
import com.doubleplay.core.stream.presentation.widget.ActionHandlerAware
import com.doubleplay.core.stream.presentation.widget.Bindable
import com.doubleplay.core.stream.presentation.widget.adapter.VerticalStoryAdapter
import com.doubleplay.core.analytics.AnalyticsManager
import j.p.a.b.StreamEventTrigger
import j.p.a.b.StreamEventType

import kotlin.math.abs

class VerticalStoryView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet?, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle), Bindable<VerticalStoryItem?>, ActionHandlerAware<StoryActionHandler> {

    /**
     * The setter ignores null, so once set, the spec can be replaced but never cleared.
     */
    var streamSpec: StreamSpec? = null
    set(value) {
        value?.let { field = value }
    }
    /**
     * Kept in step with the adapter's items by bind; the scroll listener indexes into it.
     */
    private var items: List<StreamItem> = listOf()
    private lateinit var verticalStoryAdapter: VerticalStoryAdapter
    private lateinit var storyTextView: TextView
    /**
     * The first visible position at the last scroll event that passed the threshold; starts at 0.
     */
    private var lastPosition: Int = 0

    private var viewCache: HashMap<Int, View?>? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        verticalStoryAdapter = VerticalStoryAdapter()
        val linearLayoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        val recyclerView = findCachedView(R.id.vertical_story_recycler_view) as RecyclerView
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = verticalStoryAdapter

        storyTextView = findViewById(R.id.vertical_stories_text_view)

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // Track a scroll only after moving at least four items since the last tracked position
                val firstVisible = linearLayoutManager.findFirstVisibleItemPosition()
                // Example: with lastPosition 0, a first visible position of 4 passes; scrolling
                // back to 1 then gives a gap of 3 and is skipped.
                if (abs(firstVisible - lastPosition) >= 4) {
                    // firstVisible can be NO_POSITION (-1) when nothing is laid out, so the lookup
                    // yields null when it is out of range. items must also match the
                    // adapter's list, which bind keeps in sync.
                    val item = items.getOrNull(firstVisible)
                    // Only video posts are logged, but lastPosition below advances for any item
                    // type.
                    if (item is VideoPost) {
                        // A main feed stream logs as "home"; any other type, or no spec, logs as
                        // "minihome".
                        val pageSection = if (streamSpec?.streamType == StreamType.MAIN_FEED) {
                            "home"
                        } else {
                            "minihome"
                        }
                        val storyTitle = item.vibeName
                        val storyId = item.uuid

                        // hpos carries the first visible position, and p_subsec and pstaid carry
                        // the story's name and id.
                        val params = mapOf("pt" to pageSection,
                                "p_sec" to "newshome",
                                "p_subsec" to storyTitle,
                                "pstaid" to storyId,
                                "hpos" to firstVisible,
                                "sec" to "vertical story")

                        AnalyticsManager.getInstance().logEvent("stream_story_scroll", StreamEventType.STANDARD,
                                StreamEventTrigger.SCROLL, params)
                    }
                    lastPosition = firstVisible
                }
            }
        })
    }

    override fun bind(verticalStoryPopulation: VerticalStoryItem?, streamPosition: StreamPosition?) {
        items = verticalStoryPopulation?.topicStreamItems ?: listOf()
        // A null spec leaves the adapter's previous spec in place.
        streamSpec?.let { verticalStoryAdapter.streamSpec = it }
        verticalStoryAdapter.streamPosition = streamPosition
        verticalStoryAdapter.items.clear()
        verticalStoryAdapter.items.addAll(items)
        // The whole list is replaced and redrawn, with no per-item diff.
        verticalStoryAdapter.notifyDataSetChanged()
        // The heading is shown on every bind, even when the item list is empty.
        ViewUtils.setVisible(storyTextView, true)
    }

    override fun setActionHandler(actionHandler: StoryActionHandler?) {
        // Reading the lateinit adapter throws if this runs before onFinishInflate, even for a null
        // handler.
        val adapter = verticalStoryAdapter
        actionHandler?.let {
            adapter.actionHandler = it
        }
    }

    /**
     * Caches found views by ID; an ID that is not found is cached as null and searched for again
     * on the next call.
     */
    fun findCachedView(resId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![resId]
        if (view == null) {
            view = findViewById(resId)
            viewCache!![resId] = view
        }
        return view
    }

}
