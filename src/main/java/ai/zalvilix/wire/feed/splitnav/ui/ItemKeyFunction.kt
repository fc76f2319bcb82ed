/*
 * Turns an index into a list key by passing the index and its topic to key.
 */
package ai.zalvilix.wire.feed.splitnav.ui

import ai.zalvilix.wire.feed.row.Topic

private class ItemKeyFunction(val key: (Int, Topic) -> Any, private val items: List<Topic>) :
    (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
