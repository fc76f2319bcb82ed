package com.app.news.config

/** The footer row of a feed config section: its label, which section it ends and whether that is open. */
class FeedConfigFooterItem(val title: String?, val type: Type?, val state: State?) : FeedConfigItem() {
    enum class Type {
        TOPICS,
        RECOMMENDED_CHANNELS
    }

    enum class State {
        COLLAPSED,
        EXPANDED
    }
}
