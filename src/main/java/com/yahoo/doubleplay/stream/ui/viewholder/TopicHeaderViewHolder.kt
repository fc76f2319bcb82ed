/*
 * Sets up tap handling for a topic header row. Tapping the row opens the header's topic and logs a
 * section-header tracking event. Tapping the follow control asks the action handler to follow the
 * topic, with the stream as the origin. Both listeners read the mutable item when the tap happens,
 * so whatever was last assigned decides the target, and taps do nothing while it is null.
 */
package com.yahoo.doubleplay.stream.ui.viewholder

import com.yahoo.doubleplay.databinding.TopicHeaderBinding
import com.yahoo.doubleplay.feedmanagement.data.entity.FollowedTopicChange
import com.yahoo.doubleplay.inject.DependencyInjector
import com.yahoo.doubleplay.store.cache.FeedCache
import com.yahoo.doubleplay.stream.presentation.model.TopicHeaderItem
import com.yahoo.doubleplay.stream.ui.actionhandler.TopicHeaderActionHandler
import com.yahoo.doubleplay.stream.ui.actionhandler.TrackingUtils
import com.yahoo.doubleplay.tracking.TrackingManager
import com.yahoo.news.common.util.setClickListener

class TopicHeaderViewHolder(
    private val binding: TopicHeaderBinding,
    private val actionHandler: TopicHeaderActionHandler,
    private val tracker: TrackingManager
) : BaseViewHolder<TopicHeaderItem, TopicHeaderBinding, TopicHeaderActionHandler>(binding, actionHandler) {
    /**
     * Read only inside the click listeners, so it must be assigned when the row is bound or taps
     * are ignored.
     */
    var item: TopicHeaderItem? = null

    private val cache: FeedCache = DependencyInjector.getComponent().feedCache()

    init {
        binding.root.setClickListener {
            item?.let { headerItem ->
                // Headers with this id do not open their topic
                if ("b0f68140-9cec-11e8-b2ff-abb60782c39d" != headerItem.id) {
                    // A header without a topic neither opens anything nor logs a tracking event.
                    headerItem.topic?.let { topic ->
                        actionHandler.onTopicClick(topic, headerItem.position)
                        // Tracking runs only after the click has been handed to the action
                        // handler, with the topic name in both name slots.
                        TrackingUtils.trackSectionHeader(
                                tracker,
                                topic.name,
                                "section_header",
                                topic.name
                        )
                    }
                }
            }
        }

        binding.followAction.setClickListener {
            // Unlike the row tap, following has no header-id check.
            item?.topic?.let { topic ->
                actionHandler.followTopic(
                        topic,
                        FollowedTopicChange.Origin.ORIGIN_STREAM
                )
            }
        }
    }
}
