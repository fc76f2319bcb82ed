package ai.zalvilix.wire.feed.sheet

/**
 * Key provider for the author-list `items` block: maps a position to the
 * key that [key] computes for the item at that position.
 */
class AuthorKeyOfItem(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    /**
     * Position must lie within items, or the list read throws IndexOutOfBoundsException.
     */
    override operator fun invoke(p1: Int): Any = key(items[p1])
}
