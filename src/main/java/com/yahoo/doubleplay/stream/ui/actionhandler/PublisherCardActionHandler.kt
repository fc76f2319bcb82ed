package com.yahoo.doubleplay.stream.ui.actionhandler

import com.yahoo.doubleplay.feedmanagement.data.entity.FollowedTopicChange
import com.yahoo.doubleplay.stream.presentation.model.PostStreamItem
import com.yahoo.doubleplay.stream.presentation.model.Topic

/** Hears the taps on a publisher's card: its header opens the publisher's topic under [title], its follow action follows it, its post opens. */
interface PublisherCardActionHandler {
    fun openTopic(topic: Topic, title: String)

    fun followTopic(topic: Topic, origin: FollowedTopicChange.Origin)

    fun onPostClick(post: PostStreamItem)
}
