package com.yahoo.doubleplay.stream.presentation.model

import com.yahoo.doubleplay.stream.presentation.view.StreamPosition

/** A section header of the stream: its id, the topic that it names and where it stands in the stream. */
class TopicHeaderItem(val id: String, val topic: Topic?, val position: StreamPosition?)
