package ai.zalvilix.wire.feed.topstoriespager.ui

/** A publisher's favicon at [url], named [name]. */
data class PublisherIcon(val url: String, val name: String)
