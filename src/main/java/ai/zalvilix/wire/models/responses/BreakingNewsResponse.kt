/*
 * Describes the breaking-news JSON payload as nested Moshi data classes. The response holds a
 * status string and a Data wrapper, Data holds one BreakingNews block, and that block's stream is
 * a list of editorial items, each with its content, a thumbnail and the thumbnail's resolutions.
 * Every property is nullable, so callers must null-check each level before reaching the items. The
 * @Json names give the exact JSON keys, which matter where they differ from the property, as with
 * the lowercase "breakingnews".
 */
package ai.zalvilix.wire.models.responses

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Root of the tree; its adapter below reads only the "data" and "status" keys and skips any
 * others.
 */
@JsonClass(generateAdapter = true)
data class BreakingNewsResponse(
    @Json(name = "data") val data: Data?,
    @Json(name = "status") val status: String?
) {
    @JsonClass(generateAdapter = true)
    data class Data(
        @Json(name = "breakingnews") val breakingNews: BreakingNews?
    ) {
        /**
         * expId and streamType stay raw strings, and stream keeps the order of the JSON array.
         */
        @JsonClass(generateAdapter = true)
        data class BreakingNews(
            @Json(name = "expId") val expId: String?,
            @Json(name = "stream") val stream: List<EditorialItem>?,
            @Json(name = "streamType") val streamType: String?
        ) {
            @JsonClass(generateAdapter = true)
            data class EditorialItem(
                @Json(name = "id") val id: String?,
                @Json(name = "type") val type: String?,
                @Json(name = "editorialContent") val editorialContent: EditorialContent?
            ) {
                /**
                 * severity, label and tags are plain strings here; nothing in this type limits
                 * which values they may hold.
                 */
                @JsonClass(generateAdapter = true)
                data class EditorialContent(
                    @Json(name = "baseContentId") val baseContentId: String?,
                    @Json(name = "content") val content: ArticleContent?,
                    @Json(name = "id") val id: String?,
                    @Json(name = "label") val label: String?,
                    @Json(name = "linkUrl") val linkUrl: String?,
                    @Json(name = "severity") val severity: String?,
                    @Json(name = "tags") val tags: List<String>?,
                    @Json(name = "thumbnail") val thumbnail: Thumbnail?,
                    @Json(name = "title") val title: String?
                ) {
                    @JsonClass(generateAdapter = true)
                    data class ArticleContent(
                        @Json(name = "id") val id: String?,
                        @Json(name = "contentType") val contentType: String?,
                        @Json(name = "title") val title: String?,
                        @Json(name = "isHosted") val isHosted: Boolean?
                    )

                    /**
                     * originalHeight and originalWidth describe the source image, while each
                     * Resolution carries its own width, height and url.
                     */
                    @JsonClass(generateAdapter = true)
                    data class Thumbnail(
                        @Json(name = "altText") val altText: String?,
                        @Json(name = "originalHeight") val originalHeight: Int?,
                        @Json(name = "originalURL") val originalURL: String?,
                        @Json(name = "originalWidth") val originalWidth: Int?,
                        @Json(name = "resolutions") val resolutions: List<Resolution>?,
                        @Json(name = "tag") val tag: String?,
                        @Json(name = "type") val type: String?
                    ) {
                        @JsonClass(generateAdapter = true)
                        data class Resolution(
                            @Json(name = "height") val height: Int?,
                            @Json(name = "tag") val tag: String?,
                            @Json(name = "url") val url: String?,
                            @Json(name = "width") val width: Int?
                        )
                    }
                }
            }
        }
    }
}
