package app.news.core.stream.ui.model

/** A card of a stream: its texts and the link it opens. */
interface StreamItem {
    val title: String?
    val body: String?
    val ctaText: String?
    val link: String?
}
