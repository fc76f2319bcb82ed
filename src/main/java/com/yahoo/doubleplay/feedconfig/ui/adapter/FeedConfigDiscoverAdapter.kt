/*
 * Builds and binds a flat RecyclerView list for grouped discover topics. updateItems turns the
 * sections into a list of header, card, footer, empty and divider items, using the footer states
 * to decide how many cards each section shows, and submits that list for diffing. getItemViewType
 * maps each item class to an enum ordinal that onCreateViewHolder turns back into a holder, and
 * onBindViewHolder fills the holder from the item at its position. The attach and detach callbacks
 * keep a list of host RecyclerViews so each new list can scroll them back to the top.
 */
package com.yahoo.doubleplay.feedconfig.ui.adapter

import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.UiThread
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.doubleplay.common.ui.image.ImageRequestOptions
import com.yahoo.doubleplay.common.util.DeviceUtil
import com.yahoo.doubleplay.common.util.ImageLoader
import com.yahoo.doubleplay.databinding.FeedConfigDiscoverCardViewBinding
import com.yahoo.doubleplay.databinding.FeedConfigDiscoverFooterViewBinding
import com.yahoo.doubleplay.databinding.FeedConfigDiscoverHeaderViewBinding
import com.yahoo.doubleplay.databinding.FeedConfigFollowingSectionEmptyBinding
import com.yahoo.doubleplay.feedconfig.model.FeedConfigDiscoverItem
import com.yahoo.doubleplay.feedconfig.model.FeedConfigDiscoverItem.Card
import com.yahoo.doubleplay.feedconfig.model.FeedConfigDiscoverItem.DividerItem
import com.yahoo.doubleplay.feedconfig.model.FeedConfigDiscoverItem.Empty
import com.yahoo.doubleplay.feedconfig.model.FeedConfigDiscoverItem.Footer
import com.yahoo.doubleplay.feedconfig.model.FeedConfigDiscoverItem.Header
import com.yahoo.doubleplay.feedconfig.model.FeedConfigDiscoverSection
import com.yahoo.doubleplay.feedconfig.model.FooterState
import com.yahoo.doubleplay.feedconfig.ui.actionhandler.CardActionHandler
import com.yahoo.doubleplay.feedconfig.ui.viewholder.DividerViewHolder
import com.yahoo.doubleplay.feedconfig.ui.viewholder.EmptyViewHolder
import com.yahoo.doubleplay.feedconfig.ui.viewholder.FeedConfigDiscoverCardViewHolder
import com.yahoo.doubleplay.feedconfig.ui.viewholder.FeedConfigDiscoverFooterViewHolder
import com.yahoo.doubleplay.feedconfig.ui.viewholder.HeaderViewHolder
import com.yahoo.doubleplay.tracking.Tracker
import com.yahoo.mobile.client.android.yahoo.R
import com.yahoo.mobile.client.share.crashmanager.YCrashManager
import java.util.ArrayList

/**
 * Adapter for [RecyclerView] that shows discover items
 */
class FeedConfigDiscoverAdapter(
    val cardActionHandler: CardActionHandler,
    val flattenSections: Boolean,
    val tracker: Tracker
) : ListAdapter<FeedConfigDiscoverItem, RecyclerView.ViewHolder>(ItemDiffCallback) {

    /**
     * Expand or collapse state per section, keyed by section title; a title with no entry counts
     * as COLLAPSED in updateItems.
     */
    val footerStates = linkedMapOf<String, FooterState>()
    /**
     * Source data for updateItems; assigning it does not refresh the list on its own, so
     * updateItems must be called afterwards.
     */
    var sections = listOf<FeedConfigDiscoverSection>()
    /**
     * Passed to every footer holder created in onCreateViewHolder, and gets this adapter as its
     * argument.
     */
    val footerActionHandler = FooterActionHandler(this)
    /**
     * Filled and emptied by onAttachedToRecyclerView and onDetachedFromRecyclerView, so the
     * submitList callback only scrolls views that currently host this adapter.
     */
    val attachedRecyclerViews = ArrayList<RecyclerView>()

    @UiThread
    fun updateItems() {
        Looper.getMainLooper().isCurrentThread
        // Rebuilds the whole list from sections and footerStates on every call; the diff callback
        // below then finds what changed.
        val itemList = mutableListOf<FeedConfigDiscoverItem>()
        var sectionIndex = 0
        sections.forEach { section ->
            val actualIndex = sectionIndex++
            val title = section.title
            val topics = section.topics
            // True for every section after the first, so a divider comes before each section
            // except the top one.
            val isFirstSection = actualIndex > 0
            val divider: List<FeedConfigDiscoverItem> = if (isFirstSection) listOf(DividerItem) else listOf()
            // A section with no topics gets only an Empty item, plus its divider, with no header,
            // cards or footer.
            itemList += if (topics.size < 1) {
                // Show empty view
                divider + Empty(title)
            } else {
                val foootState = footerStates[title] ?: FooterState.COLLAPSED
                val shouldCollapse = foootState == FooterState.COLLAPSED
                // Example: 10 topics collapsed gives 6 cards, expanded gives 10; 4 topics gives 4
                // either way.
                val visibleSize =
                    if (shouldCollapse) {
                        minOf(6, topics.size)
                    } else {
                        topics.size
                    }
                val headerItem = divider + Header(title)
                val footerItem = Footer(
                    title,
                    foootState,
                    hasMore = topics.size > 6
                )
                val cardItems = topics.map { Card(title, it) }
                // topics is not empty in this branch, so visibleSize is at least 1 and the range
                // never runs backwards.
                val visibleCardItems = cardItems.slice(IntRange(0, visibleSize - 1))
                // When flattening, every card is shown and the footer is left out, so footer state
                // has no effect.
                if (flattenSections) {
                    headerItem + cardItems
                } else {
                    headerItem + visibleCardItems + footerItem
                }
            }
        }
        // The callback runs once the new list has been committed, so the scroll to the top happens
        // after the new rows are in place.
        submitList(itemList) {
            attachedRecyclerViews.forEach { recyclerView ->
                recyclerView.scrollToPosition(0)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Each item class maps to one enum constant, and the ordinal becomes the view type that
        // onCreateViewHolder reads back.
        return when (getItem(position)) {
            is Header -> FeedConfigDiscoverItemType.HEADER
            is Footer -> FeedConfigDiscoverItemType.FOOTER
            is Card -> FeedConfigDiscoverItemType.CARD
            is Empty -> FeedConfigDiscoverItemType.EMPTY
            is DividerItem -> FeedConfigDiscoverItemType.DIVIDER
        }.ordinal
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        attachedRecyclerViews.add(recyclerView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // The holder type was chosen from the same item's view type, so each cast below matches
        // the holder branch it sits in.
        when (holder) {
            is HeaderViewHolder -> {
                item as Header
                val binding = holder.binding
                binding.title.text = item.title
            }
            is FeedConfigDiscoverFooterViewHolder -> {
                item as Footer
                val footerViewHolder = holder
                val footerState = item.state
                // The holder keeps the state and section name, which its footerActionHandler can
                // read when the footer is tapped.
                footerViewHolder.footerState = footerState
                val topicTitle = item.title
                footerViewHolder.sectionName = topicTitle
                val binding = footerViewHolder.binding
                val lineSeparator = binding.sectionLineSeparator
                // The separator and the title are shown only when the section has more than 6
                // topics.
                lineSeparator.visibility = if (item.hasMore) View.VISIBLE else View.GONE
                val title = binding.title
                if (item.hasMore) {
                    // The text depends on the current state and takes the section title as its
                    // format argument.
                    val textId = if (footerState == FooterState.COLLAPSED) {
                        R.string.feed_config_discover_footer_title_collapsed
                    } else {
                        R.string.feed_config_discover_footer_title_expand
                    }
                    title.text = footerViewHolder.itemView.context.getString(textId, topicTitle)
                    // EXPANDED shows an up chevron; COLLAPSED and any other state show a down
                    // chevron.
                    val drawableId = when (footerViewHolder.footerState) {
                        FooterState.EXPANDED -> com.yahoo.mobile.client.android.fuji.R.drawable.fuji_chevron_up
                        else -> com.yahoo.mobile.client.android.fuji.R.drawable.fuji_chevron_down
                    }
                    // The tint is applied to the drawable instance that is then attached to the
                    // view.
                    val chevron = ContextCompat.getDrawable(footerViewHolder.itemView.context, drawableId)?.apply {
                        setTint(ResourcesCompat.getColor(
                                footerViewHolder.itemView.resources,
                                R.color.ynews_text_color_primary,
                                footerViewHolder.itemView.context.theme
                            )
                        )
                    }
                    // The chevron is placed at the end side of the title, which follows the layout
                    // direction.
                    title.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, chevron, null)
                    title.visibility = View.VISIBLE
                } else {
                    title.visibility = View.GONE
                }
            }
            is FeedConfigDiscoverCardViewHolder -> {
                item as Card
                val cardHolder = holder
                val topic = item.topic
                cardHolder.topic = topic
                // The holder's topicId receives the section title rather than the topic's own id.
                cardHolder.topicId = item.title
                val binding = cardHolder.binding
                binding.title.text = topic.name
                val icon = binding.followIcon
                val isFollow = topic.isFollowed
                // A filled star and an unfollow label mark a followed topic, and an outline star
                // and a follow label mark an unfollowed one.
                val iconId = if (isFollow) R.drawable.ic_star_filled else R.drawable.ic_star
                icon.setImageResource(iconId)
                icon.contentDescription =
                    icon.resources.getString(if (isFollow) R.string.a11y_unfollow else R.string.a11y_follow)

                val itemContext = cardHolder.itemView.context
                // Publisher topics use their logo URLs and other topics use their image URLs, and
                // each picks the dark variant in dark mode.
                val imageUrl = if (topic.type == "publisher") {
                    if (DeviceUtil.isDarkMode(itemContext)) topic.logoUrlDark else topic.logoUrl
                } else {
                    if (DeviceUtil.isDarkMode(itemContext)) topic.imageUrlDark else topic.imageUrl
                }
                val imageView = binding.topicImage
                if (!imageUrl.isNullOrBlank()) {
                    ImageLoader.loadImage(
                        imageView,
                        imageUrl,
                        ImageRequestOptions().apply {
                            useDefaultPlaceholder = true
                            useDefaultErrorImage = true
                            onLoadFailed = {}
                        }
                    )
                } else {
                    // Clearing matters because holders are recycled; without it a card with no URL
                    // could keep the previous topic's image.
                    ImageLoader.clear(imageView)
                }
                imageView.contentDescription =
                    cardHolder.itemView.context.getString(R.string.a11y_go_to, topic.name)
            }
            is EmptyViewHolder -> {
                item as Empty
                val emptyViewHolder = holder
                emptyViewHolder.binding.label.text =
                    emptyViewHolder.itemView.context.getString(
                        R.string.feed_config_discover_empty_title,
                        item.title
                    )
            }
            is DividerViewHolder -> {
                // no-op
            }
            else -> {
                // An unknown holder is logged as a handled exception instead of crashing the bind.
                YCrashManager.logHandledException(
                    java.lang.IllegalArgumentException("FeedConfigDiscoverAdapter--> Cannot bind view holder.")
                )
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // View types are enum ordinals from getItemViewType, so this chain must cover every
        // constant of FeedConfigDiscoverItemType.
        return if (viewType == FeedConfigDiscoverItemType.HEADER.ordinal) {
            val binding = FeedConfigDiscoverHeaderViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            HeaderViewHolder(binding)
        } else if (viewType == FeedConfigDiscoverItemType.CARD.ordinal) {
            val binding = FeedConfigDiscoverCardViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            FeedConfigDiscoverCardViewHolder(binding, cardActionHandler)
        } else if (viewType == FeedConfigDiscoverItemType.FOOTER.ordinal) {
            val binding = FeedConfigDiscoverFooterViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            FeedConfigDiscoverFooterViewHolder(binding, footerActionHandler)
        } else if (viewType == FeedConfigDiscoverItemType.EMPTY.ordinal) {
            val binding = FeedConfigFollowingSectionEmptyBinding.bind(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.feed_config_following_section_empty, parent, false)
            )
            EmptyViewHolder(binding)
        } else if (viewType == FeedConfigDiscoverItemType.DIVIDER.ordinal) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.feed_config_following_section_divider, parent, false)
            DividerViewHolder(view)
        } else {
            // Reached only for a view type that matches no constant.
            throw IllegalStateException("View cannot be created")
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        attachedRecyclerViews.remove(recyclerView)
        super.onDetachedFromRecyclerView(recyclerView)
    }

    internal object ItemDiffCallback : DiffUtil.ItemCallback<FeedConfigDiscoverItem>() {

        /**
         * Decides which old and new rows are the same entry: headers, footers and empty rows match
         * by section title, cards match by topic id alone, and any two dividers match.
         */
        override fun areItemsTheSame(
            oldItem: FeedConfigDiscoverItem,
            newItem: FeedConfigDiscoverItem
        ): Boolean {
            return when {
                oldItem is Header && newItem is Header ->
                    oldItem.title == newItem.title
                oldItem is Footer && newItem is Footer ->
                    oldItem.title == newItem.title
                oldItem is Empty && newItem is Empty ->
                    oldItem.title == newItem.title
                oldItem is Card && newItem is Card ->
                    (oldItem.topic.id == newItem.topic.id)
                oldItem is DividerItem && newItem is DividerItem ->
                    true
                else ->
                    false
            }
        }

        override fun areContentsTheSame(
            oldItem: FeedConfigDiscoverItem,
            newItem: FeedConfigDiscoverItem
        ): Boolean {
            // Relies on the item types' equals, so a changed follow flag or footer state counts as
            // a content change and the row is bound again.
            return oldItem == newItem
        }
    }

    /**
     * Only the ordinals are used, as RecyclerView view types; getItemViewType and
     * onCreateViewHolder must agree on them.
     */
    enum class FeedConfigDiscoverItemType {
        HEADER,
        FOOTER,
        CARD,
        EMPTY,
        DIVIDER
    }
}
