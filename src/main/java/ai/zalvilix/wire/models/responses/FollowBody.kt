package ai.zalvilix.wire.models.responses

import ai.zalvilix.wire.models.FollowSourceMapping

import db.JsonClass

/**
 * source is optional and defaults to null when absent.
 */
@JsonClass(generateAdapter = true)
data class FollowBody(
	val source: FollowSourceMapping? = null
)
