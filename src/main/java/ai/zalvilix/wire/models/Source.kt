package ai.zalvilix.wire.models

/** Where in the app something was opened from, as events and requests report it. */
enum class Source {
    UNKNOWN,
    PROFILE,
    POST_FEED_RECENT,
    POST_FEED_NEARBY,
    POST_FEED_FOLLOWING,
    POST_FEED_FOR_YOU,
    POST_FEED_TAG,
    POST_FEED_DISCUSSION,
    POST_FEED_PLACE,
    POST_FEED_BOOKMARKED,
    POST_FEED_RECOMMENDED,
    POST_FEED_TRENDING,
    POST_FEED_POPULAR,
    POST_FEED_DISCOVER,
}
