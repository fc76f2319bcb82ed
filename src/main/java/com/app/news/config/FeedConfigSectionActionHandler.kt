package com.app.news.config

/** Takes the clicks of a feed config section's rows. */
interface FeedConfigSectionActionHandler {
    /** A tap on a topic's or publisher's row. */
    fun onTopicClick(topic: com.yahoo.doubleplay.stream.presentation.model.Topic?) {}

    /** A tap on a row's follow icon: follow the topic when [follow], else unfollow it. */
    fun onFollowChanged(topic: com.yahoo.doubleplay.stream.presentation.model.Topic?, follow: Boolean) {}

    /** The section's edit button switched edit mode on or off. */
    fun onEditModeChanged(editMode: Boolean) {}

    fun onFooterClick(type: FeedConfigFooterItem.Type?, state: FeedConfigFooterItem.State?) {}

    companion object {
        /** Takes no action. */
        @JvmField
        val EMPTY_HANDLER: FeedConfigSectionActionHandler = object : FeedConfigSectionActionHandler {}
    }
}
