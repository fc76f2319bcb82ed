package app.news.core.stream.ui.items

/** The coronavirus banner of the stream: its image, its two lines and the link that a tap opens. */
class CoronavirusStreamItem(
    private val imageUrl: String?,
    private val primaryText: String?,
    private val secondaryText: String?,
    private val clickUrl: String?
) {
    fun imageUrl() = imageUrl

    fun primaryText() = primaryText

    fun secondaryText() = secondaryText

    fun clickUrl() = clickUrl
}
