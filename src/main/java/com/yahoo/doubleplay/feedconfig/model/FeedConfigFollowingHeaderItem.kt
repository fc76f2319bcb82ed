package com.yahoo.doubleplay.feedconfig.model

/** The title row of a section of the followed-feed list. */
class FeedConfigFollowingHeaderItem(val title: String?) :
    FeedConfigFollowingItem(FeedConfigFollowingItemType.FEED_CONFIG_HEADER) {
    override fun describe(): String = "HEADER{$title}"
}
