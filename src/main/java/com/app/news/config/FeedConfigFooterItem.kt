package com.app.news.config

/** The footer row of a feed config section; its type tells which section. */
class FeedConfigFooterItem : FeedConfigItem() {
    enum class Type {
        TOPICS,
        RECOMMENDED_CHANNELS
    }
}
