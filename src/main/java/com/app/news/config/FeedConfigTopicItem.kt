package com.app.news.config

import com.yahoo.doubleplay.stream.presentation.model.Topic

/** A topic's or publisher's row of a feed config section. */
class FeedConfigTopicItem(val topic: Topic) : FeedConfigItem()
