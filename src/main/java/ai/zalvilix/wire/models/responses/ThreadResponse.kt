/*
 * Response wrapping one required Thread under the JSON key thread.
 */
package ai.zalvilix.wire.models.responses

import ai.zalvilix.wire.models.Thread
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ThreadResponse(
    val thread: Thread,
)
