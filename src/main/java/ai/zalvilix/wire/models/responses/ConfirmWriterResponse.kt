package ai.zalvilix.wire.models.responses

import ai.zalvilix.wire.models.Author
import errors.FeedAdapter

/** The answer to a writer's e-mail confirmation: the confirmed writer, or why it was refused. */
data class ConfirmWriterResponse(
    val error: FeedAdapter? = null,
    val author: Author? = null,
)
