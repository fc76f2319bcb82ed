package ai.zalvilix.wire.feed.row

/** A row of the feed that offers [topics], with the [topic] chosen among them. */
class FeedRow(val topics: List<Topic>, val topic: Topic)
