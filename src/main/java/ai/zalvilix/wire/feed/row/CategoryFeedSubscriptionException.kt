/*
 * Declares a Throwable that carries a message and an optional cause, which defaults to null.
 */
package ai.zalvilix.wire.feed.row

class CategoryFeedSubscriptionException(
    message: String,
    exception: Throwable? = null
) : Throwable(message, exception)
