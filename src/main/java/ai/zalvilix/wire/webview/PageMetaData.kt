/*
 * Holds a web page's URL, snippet, image URL and title, all nullable.
 */
package ai.zalvilix.wire.webview

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PageMetaData(
    val url: String?,
    val snippet: String?,
    val imageURL: String?,
    val title: String?
)
