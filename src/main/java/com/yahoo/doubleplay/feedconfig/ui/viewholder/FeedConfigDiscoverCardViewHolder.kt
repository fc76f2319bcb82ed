/*
 * Binds a discover-topic card and sends its taps to the CardActionHandler. A tap on the card
 * toggles the follow state and announces the result for accessibility. A tap on the image opens
 * the topic. Both taps do nothing until topic is set, and topicId is passed along as it stands.
 */
package com.yahoo.doubleplay.feedconfig.ui.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.doubleplay.databinding.FeedConfigDiscoverCardViewBinding
import com.yahoo.doubleplay.feedconfig.model.FeedConfigDiscoverTopic
import com.yahoo.doubleplay.feedconfig.ui.actionhandler.CardActionHandler
import com.yahoo.mobile.client.android.yahoo.R
import com.yahoo.news.common.util.ClickUtils

class FeedConfigDiscoverCardViewHolder(
    val binding: FeedConfigDiscoverCardViewBinding,
    val actionHandler: CardActionHandler
) : RecyclerView.ViewHolder(binding.root) {

    var topic: FeedConfigDiscoverTopic? = null
    var topicId = ""

    init {
        ClickUtils.setClickListener(binding.cardView) { view: View ->
            topic?.let { topic ->
                val isFollowed = topic.isFollowed
                // isFollowed is read before the toggle, so the announcement describes the new
                // state: a topic that was followed gets the unfollow message.
                actionHandler.toggleFollow(topicId, topic, !isFollowed)
                view.announceForAccessibility(
                    view.resources.getString(
                        if (isFollowed) R.string.topic_unfollow_success_msg else R.string.topic_follow_success_msg,
                        topic.name
                    )
                )
            }
        }
        ClickUtils.setClickListener(binding.topicImage) {
            topic?.let { topic ->
                actionHandler.openTopic(topic)
            }
        }
    }
}
