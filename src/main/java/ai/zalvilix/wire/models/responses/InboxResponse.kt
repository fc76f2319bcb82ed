package ai.zalvilix.wire.models.responses

import ai.zalvilix.wire.models.Thread

/** The threads of the user's inbox. */
data class InboxResponse(val threads: List<Thread>)
