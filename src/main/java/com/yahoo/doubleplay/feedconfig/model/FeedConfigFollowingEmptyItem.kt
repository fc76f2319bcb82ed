package com.yahoo.doubleplay.feedconfig.model

/** The row of a section that follows nothing; its footer type tells which section. */
class FeedConfigFollowingEmptyItem(val footerType: FeedConfigFollowingFooterItem.FooterType?) :
    FeedConfigFollowingItem(FeedConfigFollowingItemType.FEED_SECTION_EMPTY) {
    override fun describe(): String = "EMPTY{$footerType}"
}
