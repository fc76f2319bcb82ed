package com.app.news.config

/** A row view of a feed config section: shows its item and passes its clicks to a handler. */
interface FeedConfigItemView {
    fun bind(feedConfigItem: FeedConfigItem)

    fun setActionHandler(handler: FeedConfigSectionActionHandler)
}
