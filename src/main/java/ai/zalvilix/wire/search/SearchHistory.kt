package ai.zalvilix.wire.search

import json.JsonClass

/**
 * A missing "clicks" falls back to an empty list.
 */
@JsonClass(generateAdapter = true)
data class SearchHistory(
    val clicks: List<SearchClick> = emptyList(),
)
