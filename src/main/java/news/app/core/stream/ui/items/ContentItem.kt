package news.app.core.stream.ui.items

/** A story of a stream, as its cards show it. */
interface ContentItem {
    fun title(): String?

    fun topicName(): String?
}
