/*
 * Binds story cards for a stories-you-missed row and sends clicks on a card to
 * NegativeClickListener. onBindViewHolder fills the title, description and timestamp, hides the
 * placeholder item, and at position 0 sends a view event that describes the whole list. The view
 * holder keeps its bound item so its root click listener can pass that item on.
 */
package com.yahoo.doubleplay.stream.ui.adapter

import analytics.Analytics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quatador.mobile.analytics.Config
import com.yahoo.doubleplay.common.util.TimestampFormatter
import com.yahoo.doubleplay.stream.ui.viewholder.BaseStoryViewHolder
import com.yahoo.doubleplay.stream.ui.viewholder.getMessage
import com.yahoo.mobile.client.android.yahoo.R
import com.yahoo.news.common.util.onClick
import databinding.StoryYouMissedBinding
import model.StoryItem
import tracking.EventTracker

class StoriesYouMissedAdapter(private val clickListener: NegativeClickListener, private val analytics: Analytics) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items = emptyList<StoryItem>()

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        (holder as StoryYouMissedViewHolder).item = item
        with(holder.binding) {
            (
                if (item.title.isBlank()) {
                    // A blank title falls back to the shared string resource.
                    title.resources.getString(R.string.stories_you_missed_title)
                } else {
                    item.title
                }
                ).let { title.text = it }
            description.text = item.description
            timestamp.text = TimestampFormatter.format(timestamp.context, item.timestamp)
            // The EMPTY_STORY_ITEM uuid marks a placeholder whose card is hidden; visibility is
            // set both ways because holders are recycled.
            if (item.uuid == "EMPTY_STORY_ITEM") {
                root.visibility = View.GONE
            } else {
                root.visibility = View.VISIBLE
            }
        }
        // Only binding position 0 sends the view event, so it fires again whenever that card is
        // rebound.
        if (position == 0) {
            val content = holder.itemView.resources.getMessage(item)
            val gcsn = item.uuid
            // Example: five items give cards_4, which counts the cards after the first.
            val secCards = items.size - 1
            val eventParams = mapOf(
                "pt" to "home",
                "p_sec" to "newshome",
                "p_subsec" to "stories_you_missed",
                "g" to gcsn,
                "sec" to "cards_$secCards",
                "msg_txt" to content,
            )
            (analytics.eventTracker as EventTracker).logEvent(
                "stories_you_missed_view",
                Config.EventType.STANDARD,
                Config.EventTrigger.SCROLL,
                eventParams,
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        StoryYouMissedViewHolder(
            StoryYouMissedBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false,
            ),
            clickListener,
        )

    inner class StoryYouMissedViewHolder(
        val binding: StoryYouMissedBinding,
        clickListener: NegativeClickListener,
    ) : BaseStoryViewHolder<StoryItem, StoryYouMissedBinding, NegativeClickListener>(binding, clickListener) {
        // to pass story item in the CardView click listener
        var item: StoryItem? = null

        init {
            binding.root.onClick {
                item?.let {
                    // items.size - 1 is read from the current list at click time, the same count
                    // the view event reports.
                    clickListener.onNegativeClick(it, items.size - 1)
                }
            }
        }
    }
}
