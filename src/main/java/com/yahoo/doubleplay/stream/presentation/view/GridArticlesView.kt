/*
 * Lays out a topic section as a grid. Fixed child views hold the header, footer, vertical stories
 * and a single top article, and a two-column RecyclerView holds every other content item.
 * onFinishInflate finds the children through a small cache and attaches the adapter. bind walks
 * the topic's stream items, sends each type to its slot, and then hands the remaining content to
 * the adapter. It also passes an offset that counts the fixed views shown above the grid.
 * setActionHandler has to be called before bind, because bind copies the handler into the children
 * at that moment.
 */
package com.yahoo.doubleplay.stream.presentation.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import lib.news.core.ResourceIds
import lib.news.core.stream.presentation.items.ContentItem
import lib.news.core.stream.presentation.items.SectionHeaderItem
import lib.news.core.stream.presentation.items.StoryListItem
import lib.news.core.stream.presentation.items.StreamFooterItem
import lib.news.core.stream.presentation.items.StreamItem
import lib.news.core.stream.presentation.items.TopicVisibilityItem
import lib.news.core.stream.presentation.model.GridTopicItem
import lib.news.core.stream.presentation.model.SectionItem
import lib.news.core.stream.presentation.model.VerticalStoryItem
import lib.news.core.stream.presentation.model.grid.GridStreamTopicItemActionHandler
import lib.news.core.stream.presentation.views.ActionHandlerAware
import lib.news.core.stream.presentation.views.Bindable
import lib.news.core.stream.presentation.views.grid.GridArticlesAdapter

class GridArticlesView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), Bindable<GridTopicItem>, ActionHandlerAware<GridStreamTopicItemActionHandler> {

    private var streamPosition: StreamPosition? = null
    /**
     * Created on the first lookup. A null result is stored but treated as a miss, so that id is
     * searched again on the next call.
     */
    private lateinit var viewCache: HashMap<Int, View?>

    private var recyclerView: RecyclerView? = null
    private var adapter: GridArticlesAdapter? = null

    private var sectionHeaderView: DefaultSectionHeaderView? = null
    private var footerView: StreamTopicFooterItemView? = null
    private var verticalStoryView: VerticalStoryView? = null
    private var topArticleView: StreamCardItemView? = null

    private lateinit var postStreamItem: GridTopicItem

    private var topicName = ""
    private var actionHandler = GridStreamTopicItemActionHandler.EMPTY_HANDLER

    override fun onFinishInflate() {
        super.onFinishInflate()
        // This is a hard cast, which throws if the id resolves to a different view type. The other
        // lookups use as? and yield null instead.
        recyclerView = findCachedView(ResourceIds.grid_article_stream_recycler_view) as RecyclerView?
        sectionHeaderView = findCachedView(ResourceIds.grid_section_header) as? DefaultSectionHeaderView
        footerView = findCachedView(ResourceIds.grid_section_footer) as? StreamTopicFooterItemView
        verticalStoryView = findCachedView(ResourceIds.grid_vertical_stories) as? VerticalStoryView
        topArticleView = findCachedView(ResourceIds.grid_top_article) as? StreamCardItemView

        // The label is needed because inside recyclerView.apply, `this` is the RecyclerView.
        // this@articlesAdapter refers to the new GridArticlesAdapter.
        adapter = GridArticlesAdapter().apply articlesAdapter@{
            recyclerView?.apply {
                adapter = this@articlesAdapter
                layoutManager = GridLayoutManager(context, 2)
            }
        }
    }

    override fun bind(postStreamItem: GridTopicItem, position: StreamPosition?) {
        this.postStreamItem = postStreamItem
        streamPosition = position
        topicName = postStreamItem.topicName

        var hasTopArticle = false

        val items = mutableListOf<StreamItem>()
        // The offset starts at 1, gains 1 for each StoryListItem and 1 for the first ContentItem.
        // For example, a header, a story list and three content items give an offset of 3, and the
        // adapter receives two items.
        var headerOffset = 1
        // Items that do not implement TopicVisibilityItem leave the vertical stories' visibility
        // as it was from the previous bind.
        if (postStreamItem is TopicVisibilityItem) {
            verticalStoryView?.visibility = if (postStreamItem.isTopicVisible()) View.VISIBLE else View.GONE
        }
        // Items of other types are ignored. Repeated headers or footers rebind the same view, so
        // the last one wins.
        postStreamItem.streamItems.forEach {
            when (it) {
                is SectionHeaderItem -> {
                    sectionHeaderView?.apply {
                        setActionHandler(actionHandler)
                        (it as SectionItem).let { bindItem(it) }
                    }
                }
                is StreamFooterItem -> {
                    footerView?.apply {
                        setActionHandler(actionHandler)
                        (it as SectionItem).let { bindItem(it) }
                    }
                }
                is StoryListItem -> {
                    headerOffset ++
                    verticalStoryView?.apply {
                        setActionHandler(actionHandler)
                        (it as VerticalStoryItem).let { bind(it, position) }
                    }
                }
                is ContentItem -> {
                    when {
                        // Only the first ContentItem goes to the top article view. Every later one
                        // goes to the grid.
                        !hasTopArticle && it is ContentItem -> {
                            headerOffset ++
                            hasTopArticle = true
                            topArticleView?.apply {
                                setActionHandler(actionHandler)
                                bind(it, position)
                            }
                        }
                        else -> items.add(it)
                    }
                }
            }
        }
        // The adapter's list is fully replaced and redrawn on every bind. A missing position gives
        // a tracking position of -1.
        adapter?.apply {
            setActionHandler(actionHandler)
            setItems(items)
            notifyDataSetChanged()
            setTrackingPosition(streamPosition?.mpos ?: -1)
            setItemOffset(headerOffset)
        }
    }

    override fun setActionHandler(handler: GridStreamTopicItemActionHandler) {
        actionHandler = handler
    }

    private fun findCachedView(i: Int): View? {
        if (!::viewCache.isInitialized) {
            viewCache = hashMapOf()
        }
        var view = viewCache[i]
        if (view == null) {
            view = findViewById(i)
            viewCache[i] = view
        }
        return view
    }
}
