package com.yahoo.doubleplay.stream.presentation.model

/** A publisher's card of the stream: the publisher's [topic] under its [headerTitle], and its latest [post], if any. */
class PublisherLargeCardStreamItem(val topic: Topic, val headerTitle: String, val post: PostStreamItem?)
