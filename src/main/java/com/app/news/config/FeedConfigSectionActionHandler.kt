package com.app.news.config

/** Takes the clicks of a feed config section's rows. */
interface FeedConfigSectionActionHandler {
    fun onFooterClick(type: FeedConfigFooterItem.Type?, state: FeedConfigFooterItem.State?) {}

    companion object {
        /** Takes no action. */
        @JvmField
        val EMPTY_HANDLER: FeedConfigSectionActionHandler = object : FeedConfigSectionActionHandler {}
    }
}
