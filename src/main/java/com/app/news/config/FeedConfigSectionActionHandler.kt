package com.app.news.config

/** Takes the clicks of a feed config section's rows. */
interface FeedConfigSectionActionHandler
