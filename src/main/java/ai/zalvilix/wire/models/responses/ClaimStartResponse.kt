/*
 * Response body holding non-null lists of publishers and writers; neither has a default, so both
 * must be supplied.
 */
package ai.zalvilix.wire.models.responses

import ai.zalvilix.wire.models.Author
import ai.zalvilix.wire.models.Publisher

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class ClaimStartResponse(
    val publishers: List<Publisher>,
    val writers: List<Author>,
)
