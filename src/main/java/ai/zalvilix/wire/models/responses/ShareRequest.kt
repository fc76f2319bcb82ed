package ai.zalvilix.wire.models.responses

import ai.zalvilix.wire.models.PostInteractionContext

/** Tells the API that a post was shared, from where in the app and to which app. */
data class ShareRequest(val context: PostInteractionContext, val app: String)
