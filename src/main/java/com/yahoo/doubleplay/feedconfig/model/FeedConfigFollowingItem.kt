/*
 * Base class for every row in the following list: each subclass passes its fixed row type to the
 * constructor, which exposes it as itemType, and supplies its own describe text.
 */
package com.yahoo.doubleplay.feedconfig.model

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
abstract class FeedConfigFollowingItem(val itemType: FeedConfigFollowingItemType) {
    enum class FeedConfigFollowingItemType {
        FEED_CONFIG_HEADER,
        FEED_CONFIG_FOOTER,
        MY_SECTION_ITEM,
        TOPIC_ITEM,
        PUBLISHER_ITEM,
        FEED_SECTION_DIVIDER,
        FEED_SECTION_EMPTY
    }

    abstract fun describe(): String
}
