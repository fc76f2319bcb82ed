/*
 * Holds an optional follow source mapping that defaults to null when omitted.
 */
package ai.zalvilix.wire.models.responses

import ai.zalvilix.wire.models.FollowSourceMapping

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FollowBody(
	val source: FollowSourceMapping? = null
)
