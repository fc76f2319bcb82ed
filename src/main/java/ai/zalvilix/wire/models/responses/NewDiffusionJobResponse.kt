package ai.zalvilix.wire.models.responses

import ai.zalvilix.wire.models.DiffusionJob
import com.squareup.moshi.JsonClass

/**
 * Represents a response holding a new diffusion job.
 */
@JsonClass(generateAdapter = true)
data class NewDiffusionJobResponse(
    val job: DiffusionJob
)
