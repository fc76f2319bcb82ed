package com.app.news.config

/** The title row of a feed config section, with the edit button when the section can be edited. */
class FeedConfigHeaderItem(val title: String?, val showEditButton: Boolean) : FeedConfigItem()
