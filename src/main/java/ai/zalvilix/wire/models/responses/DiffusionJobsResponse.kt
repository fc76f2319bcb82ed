/*
 * Holds a list of diffusion jobs and an optional cursor string that defaults to null.
 */
package ai.zalvilix.wire.models.responses

import ai.zalvilix.wire.models.DiffusionJob

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DiffusionJobsResponse(
	val jobs: List<DiffusionJob>,
	val cursor: String? = null
)
