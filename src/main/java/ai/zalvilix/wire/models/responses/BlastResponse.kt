/*
 * Holds a response with a map from string keys to message lists, plus a list of threads.
 */
package ai.zalvilix.wire.models.responses

import ai.zalvilix.wire.models.Message
import ai.zalvilix.wire.models.Thread

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BlastResponse(
	val messages: Map<String, List<Message>>,
	val threads: List<Thread>
)
