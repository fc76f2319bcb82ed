/*
 * Shows a horizontal row of suggested topics as cards, and hides the row when no topic survives
 * filtering. onFinishInflate builds the TopicAdapter and attaches it to the RecyclerView, so bind,
 * bindTopics and setActionHandler reach the adapter only after inflation finishes; before that
 * their adapter calls are skipped. bindTopics filters the topics, picks a heading from the
 * population type, records in the shared store that suggestions were shown and submits the list
 * for diffing. Each card's holder reads follow state from the topic cache, and the adapter reports
 * every bound topic to the action handler. Attaching to and detaching from the window move the
 * lifecycle helper through create/start and stop/destroy.
 */
package com.yahoo.doubleplay.stream.presentation.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.yahoo.doubleplay.stream.presentation.model.Topic
import com.yahoo.mobile.client.android.yahoo.R

import com.doubleplay.core.FollowManager
import com.doubleplay.core.ViewUtils
import com.doubleplay.core.store.SharedStore
import com.doubleplay.core.store.cache.TopicCache
import com.doubleplay.core.stream.presentation.contract.TopicActionHandler
import com.doubleplay.core.stream.presentation.model.SuggestedTopics
import com.doubleplay.core.stream.presentation.lifecycle.LifecycleHelper
import com.doubleplay.core.stream.presentation.widget.SpacingItemDecoration
import com.doubleplay.core.stream.presentation.widget.Bindable
import com.doubleplay.core.stream.presentation.widget.ActionHandlerAware
import com.doubleplay.core.common.image.ImageRequest
import com.doubleplay.core.common.image.cache.ImageCache
import com.doubleplay.core.common.util.ImageLoader
import com.doubleplay.core.common.util.ThemeUtils
import unnamed.TopicClickListener

import java.util.HashMap

class SuggestedTopicsView(
        context: Context, attrs: AttributeSet?
) : LinearLayout(context, attrs), Bindable<SuggestedTopics?>, ActionHandlerAware<TopicActionHandler> {

    /**
     * Null until onFinishInflate; every use goes through a safe call, so early binds and handlers
     * are dropped.
     */
    private var adapter: TopicAdapter? = null
    private val sharedStore: SharedStore = ViewUtils.getComponent().sharedStore()
    private val imageCache: ImageCache = ViewUtils.getComponent().imageCache()
    private val followManager: FollowManager = ViewUtils.getComponent().followManager()
    /**
     * Tied to window attachment: created and started on attach, stopped and destroyed on detach.
     */
    private val lifecycleHelper = LifecycleHelper(this)

    /**
     * Created lazily by findCachedView; maps a view ID to the view found for it.
     */
    private var viewCache: HashMap<Int, View?>? = null

    override fun bind(item: SuggestedTopics?, streamPosition: StreamPosition?) {
        bindTopics(item)
    }

    fun bindTopics(suggestedPopulation: SuggestedTopics?) {
        // A null population, a null topic list and a list that filters down to nothing all give
        // null or empty here, and each hides the whole row.
        val topics = suggestedPopulation?.topics?.filter(TopicFilters.SUGGESTED_TOPICS)
        if (topics.isNullOrEmpty()) {
            visibility = View.GONE
            return
        } else {
            visibility = View.VISIBLE
        }

        // The non-null assertion holds because a null population gives a null topic list and has
        // already returned above. Any type other than the two below leaves the title with whatever
        // text it already had.
        when (suggestedPopulation!!.type) {
            "publisher" -> {
                val title = findCachedView(R.id.suggested_topics_title) as TextView
                title.text = resources.getString(R.string.suggested_publishers_title)
            }
            "category" -> {
                val title = findCachedView(R.id.suggested_topics_title) as TextView
                title.text = resources.getString(R.string.suggested_categories_title)
            }
        }

        // Set on every bind that has at least one topic, not only the first.
        sharedStore.setSuggestedTopicsShown(true)

        // ListAdapter diffs the new list against the current one with TopicDiffCallback off the
        // main thread; nothing happens if inflation has not run yet.
        adapter?.submitList(topics)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Both steps run together, so the helper goes straight to started on each attach, and a
        // reattach runs them again.
        lifecycleHelper.onCreate()
        lifecycleHelper.onStart()
    }

    override fun onDetachedFromWindow() {
        // Stop and destroy run before the superclass detach, the reverse of the attach order.
        lifecycleHelper.onStop()
        lifecycleHelper.onDestroy()
        super.onDetachedFromWindow()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        adapter = TopicAdapter()
        val recyclerView = findCachedView(R.id.suggested_topics_recyclerview) as RecyclerView
        val layoutManger = LinearLayoutManager(recyclerView.context,
                LinearLayoutManager.HORIZONTAL, false)
        recyclerView.layoutManager = layoutManger
        // The gap between cards comes from the padding_x_small dimension.
        recyclerView.addItemDecoration(
                SpacingItemDecoration(recyclerView.resources.getDimensionPixelSize(R.dimen.padding_x_small)))
        recyclerView.adapter = adapter
    }

    override fun setActionHandler(actionHandler: TopicActionHandler?) {
        // Replaces the adapter's handler, null included; dropped if called before onFinishInflate
        // has created the adapter.
        adapter?.listener = actionHandler
    }

    /**
     * Binds Topic cards and holds the action handler that the click listeners and onBindViewHolder
     * reach through it.
     */
    internal class TopicAdapter : ListAdapter<Topic, TopicViewHolder>(TopicDiffCallback()) {

        var listener: TopicActionHandler? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopicViewHolder {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_item_suggested_topic, parent, false)
            // Every view of the item layout is required
            val followIcon = view.findViewById<ImageView>(R.id.follow_icon)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.follow_icon))
            val logoView = view.findViewById<ImageView>(R.id.topic_logo)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.topic_logo))
            view.findViewById<TextView>(R.id.topic_name)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.topic_name))
            // The root of the item layout must be a CardView, or this cast throws.
            val holder = TopicViewHolder(view as CardView)
            // Both listeners keep the adapter and the holder so they can resolve the clicked topic
            // later; they differ only in their first argument.
            logoView.setOnClickListener(
                    TopicClickListener(0, this, holder))
            followIcon.setOnClickListener(
                    TopicClickListener(1, this, holder))

            return holder
        }

        /**
         * Picks a logo URL from the topic kind and the current theme, loads it as a circular
         * bordered image or clears the view, then fills in the name and follow state.
         */
        override fun onBindViewHolder(holder: TopicViewHolder, position: Int) {
            val topic = getItem(position)
            val logoView = holder.logoView
            if (logoView != null) {
                val logoUrl: String?
                if (topic.isPublisher()) {
                    logoUrl = if (ThemeUtils.isLightTheme(holder.rootView.context)) {
                        topic.getLightThemeLogoUrl()
                    } else {
                        topic.getDarkThemeLogoUrl()
                    }
                } else {
                    if (ThemeUtils.isLightTheme(holder.rootView.context)) {
                        // For categories, an image object that is present overwrites the URL
                        // stored on the topic model itself on each bind; without an image, the URL
                        // already stored is used.
                        if (topic.lightThemeCategoryImage != null) {
                            topic.lightThemeCategoryImageUrl = topic.lightThemeCategoryImage!!.getUrl()
                        }
                        logoUrl = topic.lightThemeCategoryImageUrl
                    } else {
                        if (topic.darkThemeCategoryImage != null) {
                            topic.darkThemeCategoryImageUrl = topic.darkThemeCategoryImage!!.getUrl()
                        }
                        logoUrl = topic.darkThemeCategoryImageUrl
                    }
                }
                // A blank or null URL clears the view, so a recycled holder does not keep the
                // previous topic's logo.
                if (!logoUrl.isNullOrBlank()) {
                    val requestBuilder = ImageRequest.ImageRequestBuilder().apply {
                        isCircular = true
                        isBordered = true
                        borderWidth = holder.rootView.resources.getDimensionPixelSize(R.dimen.onboarding_publisher_image_round_border_width)
                        backgroundColor = ContextCompat.getColor(holder.rootView.context, R.color.onboarding_publisher_image_round_bg)
                    }
                    ImageLoader.load(logoView, logoUrl, requestBuilder)
                } else {
                    ImageLoader.clear(logoView)
                }
            }

            holder.nameView?.text = topic.name
            // Follow state is read from the topic cache at bind time, so the icon changes on
            // screen only when the item is bound again.
            holder.followIcon?.isSelected = holder.topicCache.isFollowed(topic.id)

            // Fires on every bind, so a card scrolled back into view or rebound after a list
            // change reports the same topic again.
            listener?.onTopicShown(topic)
        }
    }

    /**
     * DiffUtil callback for the list of suggested topics
     */
    private class TopicDiffCallback : DiffUtil.ItemCallback<Topic>() {
        override fun areItemsTheSame(oldItem: Topic, newItem: Topic): Boolean {
            // Identity is the topic id, so an updated topic with the same id is animated as a
            // change, not as a remove and an insert.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: Topic, newItem: Topic): Boolean {
            // Relies on Topic's equals; a false result makes ListAdapter rebind that row.
            return (oldItem == newItem)
        }
    }

    /**
     * Each holder looks up its three child views once; the safe casts give null instead of
     * throwing if a view has another type.
     */
    internal class TopicViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        /**
         * Fetched from the component for every holder created.
         */
        val topicCache: TopicCache = ViewUtils.getComponent().topicCache()
        val logoView: ImageView? = rootView.findViewById<View>(R.id.topic_logo) as? ImageView
        val nameView: TextView? = rootView.findViewById<View>(R.id.topic_name) as? TextView
        val followIcon: ImageView? = rootView.findViewById<View>(R.id.follow_icon) as? ImageView
    }

    /**
     * Returns the view with the given ID in this layout and caches it after the first lookup. An
     * ID that is not found is stored as null and searched for again on the next call.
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
