package com.app.news.config

/** A row of a feed config section. */
abstract class FeedConfigItem
