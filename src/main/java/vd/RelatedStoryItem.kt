package vd

import com.valsatec.android.module.relatedstories.ui.enums.RelatedStoryType

/**
 * A related story as the module lists it: its kind, title, links, summary, publisher and its logos,
 * publish time in seconds, video, image, stock tickers (comma-joined) and the request it came with.
 */
data class RelatedStoryItem(
    val id: String,
    val type: RelatedStoryType,
    val title: String,
    val link: String,
    val shareLink: String?,
    val summary: String,
    val publisher: String,
    val lightLogoUrl: String,
    val darkLogoUrl: String,
    val publisherId: String,
    val timestamp: Long,
    val videoUuid: String,
    val image: StoryImage?,
    val stockTickers: String,
    val requestId: String
) {
    class Builder {
        var id = ""
        var type = RelatedStoryType.STORY
        var title = ""
        var link = ""
        var shareLink: String? = null
        var summary = ""
        var publisher = ""
        var lightLogoUrl = ""
        var darkLogoUrl = ""
        var publisherId = ""
        var timestamp = 0L
        var videoUuid = ""
        var image: StoryImage? = null
        var stockTickers = ""
        var requestId = ""

        fun build() = RelatedStoryItem(
            id, type, title, link, shareLink, summary, publisher, lightLogoUrl, darkLogoUrl, publisherId,
            timestamp, videoUuid, image, stockTickers, requestId
        )
    }
}
