package com.yahoo.doubleplay.feedconfig.model

/** A followed topic's row (a topic, a publisher or one of my feed's sections). */
class TopicFollowingItem(itemType: FeedConfigFollowingItemType, val topic: com.yahoo.doubleplay.stream.presentation.model.Topic) :
    FeedConfigFollowingItem(itemType) {
    /** Renders as the type followed by the topic's name in braces, e.g. TOPIC_ITEM{Sports}. */
    override fun describe(): String = "${itemType}{${topic.name}}"
}
