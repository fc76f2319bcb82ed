/*
 * Holds a response carrying a required list of diffusion jobs.
 */
package ai.zalvilix.wire.models.responses

import ai.zalvilix.wire.models.DiffusionJob

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CheckDiffusionStatusResponse(
	val jobs: List<DiffusionJob>
)
