package com.yahoo.doubleplay.stream.ui.actionhandler

import com.yahoo.doubleplay.feedmanagement.data.entity.FollowedTopicChange
import com.yahoo.doubleplay.stream.presentation.model.Topic
import com.yahoo.doubleplay.stream.ui.actionhandler.interfaces.TopicLaunchActionHandler

/** Hears the taps on a topic's section header: opening the topic, or following it from [origin]. */
interface TopicHeaderActionHandler : TopicLaunchActionHandler {
    fun followTopic(topic: Topic, origin: FollowedTopicChange.Origin)
}
