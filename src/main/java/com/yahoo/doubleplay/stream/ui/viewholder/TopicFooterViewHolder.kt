/*
 * Turns a tap on a topic footer into a topic launch and a tracking event.
 */
package com.yahoo.doubleplay.stream.ui.viewholder

import com.yahoo.doubleplay.databinding.TopicFooterBinding
import com.yahoo.doubleplay.stream.presentation.model.TopicItem
import com.yahoo.doubleplay.stream.ui.actionhandler.TrackingUtils
import com.yahoo.doubleplay.stream.ui.actionhandler.interfaces.TopicLaunchActionHandler
import com.yahoo.doubleplay.tracking.TrackingManager
import com.yahoo.mobile.client.android.yahoo.R
import com.yahoo.news.common.util.ClickUtils

class TopicFooterViewHolder(
    private val binding: TopicFooterBinding,
    private val actionHandler: TopicLaunchActionHandler,
    private val tracker: TrackingManager
) : BaseViewHolder<TopicItem, TopicFooterBinding, TopicLaunchActionHandler>(binding, actionHandler) {
    var model: TopicItem? = null

    init {
        with(binding) {
            ClickUtils.setClick(root) {
                // Both the model and its topic must be non-null; if either is null, the tap does
                // nothing and no event is tracked.
                model?.let { item ->
                    item.topic?.let { topic ->
                        actionHandler.onTopicClick(topic, item.position)
                        // Tracking runs after onTopicClick. It uses the topic name as the content
                        // label, the fixed event name section_view_more, and the view-more string
                        // formatted with the topic name as the element label.
                        val context = itemView.context
                        val contentLabel = topic.name
                        val elm = context.getString(R.string.stream_topic_viewmore, topic.name)
                        TrackingUtils.trackEvent(tracker, contentLabel, "section_view_more", elm)
                    }
                }
            }
        }
    }
}
