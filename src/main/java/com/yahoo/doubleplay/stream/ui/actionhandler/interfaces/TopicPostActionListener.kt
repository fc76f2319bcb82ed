package com.yahoo.doubleplay.stream.ui.actionhandler.interfaces

import com.yahoo.doubleplay.stream.presentation.model.PostStreamItem
import com.yahoo.doubleplay.stream.presentation.model.Topic

/** Hears a tap on a topic of a post's card, under the name that the search screen takes it. */
interface TopicPostActionListener : TopicActionListener {
    fun onTopicPostClick(topic: Topic, postStreamItem: PostStreamItem)

    override fun onTopicAction(topic: Topic, postStreamItem: PostStreamItem) = onTopicPostClick(topic, postStreamItem)
}
