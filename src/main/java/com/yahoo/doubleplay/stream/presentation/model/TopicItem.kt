package com.yahoo.doubleplay.stream.presentation.model

import com.yahoo.doubleplay.stream.presentation.view.StreamPosition

/** A stream row that opens [topic], at [position] of the stream. */
class TopicItem(val topic: Topic?, val position: StreamPosition?)
