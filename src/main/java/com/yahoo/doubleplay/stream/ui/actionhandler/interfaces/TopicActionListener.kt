package com.yahoo.doubleplay.stream.ui.actionhandler.interfaces

import com.yahoo.doubleplay.stream.presentation.model.PostStreamItem
import com.yahoo.doubleplay.stream.presentation.model.Topic

/** Hears a tap on a topic shown on a post's card. */
interface TopicActionListener {
    fun onTopicAction(topic: Topic, postStreamItem: PostStreamItem)
}
