package com.yahoo.doubleplay.feedconfig.model

/** A row of the Discover page's list; each names the section that it belongs to. */
sealed class FeedConfigDiscoverItem {
    data class Header(val title: String) : FeedConfigDiscoverItem()

    /** The section's expand or collapse control; [hasMore] when the section holds more topics than a collapsed one shows. */
    data class Footer(val title: String, val state: FooterState, val hasMore: Boolean) : FeedConfigDiscoverItem()

    data class Card(val title: String, val topic: FeedConfigDiscoverTopic) : FeedConfigDiscoverItem()

    /** A section with no topics. */
    data class Empty(val title: String) : FeedConfigDiscoverItem()

    /** The line between two sections. */
    object DividerItem : FeedConfigDiscoverItem()
}
