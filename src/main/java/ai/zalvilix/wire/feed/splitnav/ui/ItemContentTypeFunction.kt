package ai.zalvilix.wire.feed.splitnav.ui

import ai.zalvilix.wire.feed.row.Topic

// Every item uses the default (null) content type.
private class ItemContentTypeFunction(val items: List<Topic>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The lookup still throws on an out-of-range index, even though its value is unused.
        items[index]
        return null
    }
}
