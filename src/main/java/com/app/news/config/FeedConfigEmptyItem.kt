package com.app.news.config

/** The row of a feed config section that holds nothing; its type tells which section. */
class FeedConfigEmptyItem(val type: FeedConfigFooterItem.Type?) : FeedConfigItem()
