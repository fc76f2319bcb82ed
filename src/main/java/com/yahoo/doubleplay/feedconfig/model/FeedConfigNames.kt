package com.yahoo.doubleplay.feedconfig.model

/** The feed config section rows' types, under the names that the topic row gives them. */
typealias FeedConfigItem = com.app.news.config.FeedConfigItem
typealias FeedConfigItemBinder = com.app.news.config.FeedConfigItemView
typealias FeedConfigActionHandler = com.app.news.config.FeedConfigSectionActionHandler
typealias TopicFeedConfigItem = com.app.news.config.FeedConfigTopicItem
