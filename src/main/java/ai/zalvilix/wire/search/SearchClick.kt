/*
 * Holds one search click with every field optional and defaulting to null.
 */
package ai.zalvilix.wire.search

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SearchClick(
    val query: String? = null, val userId: String? = null, val writerId: String? = null, val publisherId: String? = null, val categoryId: Long? = null
)
