package com.yahoo.doubleplay.feedconfig.ui.actionhandler

import com.yahoo.doubleplay.feedconfig.model.FeedConfigDiscoverTopic

/** Takes the taps on the Discover page's topic cards. */
interface CardActionHandler {
    /** A tap on the card: follow [topic] when [follow], else unfollow it; [topicId] is the card's section. */
    fun toggleFollow(topicId: String, topic: FeedConfigDiscoverTopic, follow: Boolean)

    /** A tap on the card's image. */
    fun openTopic(topic: FeedConfigDiscoverTopic)
}
