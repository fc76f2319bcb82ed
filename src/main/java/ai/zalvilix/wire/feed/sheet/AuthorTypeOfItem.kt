package ai.zalvilix.wire.feed.sheet

/**
 * Content-type provider for the author-list `items` block: maps a position
 * to the content type that [contentType] computes for the item at that
 * position.
 */
class AuthorTypeOfItem(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * Position must lie within items; the item is read at call time, not captured.
     */
    override operator fun invoke(p1: Int): Any? = contentType(items[p1])
}
