package ai.zalvilix.wire.feed.row

/** A topic of the feed's topic bar, shown by its title. */
data class Topic(val title: String)
