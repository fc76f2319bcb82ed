package ai.zalvilix.wire.usercontent.links.feed

/** The state of a links feed's source, which the feed's state is: refreshing it fetches the posts the feed shows. */
typealias SourceState = linksfeed.FeedState
