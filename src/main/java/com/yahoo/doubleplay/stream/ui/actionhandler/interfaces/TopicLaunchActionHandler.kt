package com.yahoo.doubleplay.stream.ui.actionhandler.interfaces

import com.yahoo.doubleplay.stream.presentation.model.Topic
import com.yahoo.doubleplay.stream.presentation.view.StreamPosition

/** Opens a topic that a stream row names. */
interface TopicLaunchActionHandler {
    fun onTopicClick(topic: Topic, position: StreamPosition?)
}
