/*
 * Wraps the list of search clicks, which is empty by default.
 */
package ai.zalvilix.wire.search

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SearchHistory(
    val clicks: List<SearchClick> = emptyList(),
)
