/*
 * Holds an article's fields as plain values, with a mutable Builder that starts every field at a
 * default and copies them all into the data class on build. A field left unset stays empty, zero,
 * null or false, except that the type starts as a story and hosted starts true.
 */
package model

import com.valsatec.article.ui.enums.ArticleType
import org.json.JSONObject

/**
 * An article as the article views show it, built from the content service's item by [Builder].
 */
data class ArticleContent(
    val id: String,
    val type: ArticleType,
    val title: String,
    val link: String,
    val shareLink: String,
    val summaries: List<String>,
    val summary: String,
    val contentBodies: List<String?>,
    val publisher: String,
    val publisherLightLogo: ImageData?,
    val publisherDarkLogo: ImageData?,
    val publisherId: String,
    val publishTime: Long,
    val videoUuid: String,
    val readingTime: Int,
    val authors: List<Author>,
    val thumbnail: ImageData?,
    val stockTickers: String,
    val requestId: String,
    val hosted: Boolean,
    val is360: Boolean,
    val xrayItems: List<XRayItem>,
    val audios: List<Audio>,
    val commentsAllowed: Boolean,
    val slotIds: List<Slot>,
    val readMoreList: String,
    val adMeta: JSONObject?,
    val slideshow: Slideshow?
) {
    /**
     * Every field is a var so the fields can be set one by one before build. Each build copies the
     * current values into a new instance, but lists and the JSON object are passed by reference,
     * not copied.
     */
    class Builder {
        var id = ""
        var type = ArticleType.STORY
        var title = ""
        var link = ""
        var shareLink = ""
        var summaries: List<String> = emptyList()
        var summary = ""
        var contentBodies: List<String?> = emptyList()
        var publisher = ""
        var publisherLightLogo: ImageData? = null
        var publisherDarkLogo: ImageData? = null
        var publisherId = ""
        var publishTime = 0L
        var videoUuid = ""
        var readingTime = 0
        var authors: List<Author> = emptyList()
        var thumbnail: ImageData? = null
        var stockTickers = ""
        var requestId = ""
        /**
         * Unlike the other flags, hosted starts true, so an article counts as hosted unless the
         * builder is told otherwise.
         */
        var hosted = true
        var is360 = false
        var xrayItems: List<XRayItem> = emptyList()
        var audios: List<Audio> = emptyList()
        var commentsAllowed = false
        var slotIds: List<Slot> = emptyList()
        var readMoreList = ""
        var adMeta: JSONObject? = null
        var slideshow: Slideshow? = null

        /**
         * The arguments are positional, so their order must match the constructor's parameters,
         * and a new field must be added in both places.
         */
        fun build() = ArticleContent(
            id, type, title, link, shareLink, summaries, summary, contentBodies, publisher,
            publisherLightLogo, publisherDarkLogo, publisherId, publishTime, videoUuid, readingTime,
            authors, thumbnail, stockTickers, requestId, hosted, is360, xrayItems, audios,
            commentsAllowed, slotIds, readMoreList, adMeta, slideshow
        )
    }
}
