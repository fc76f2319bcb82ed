package ai.zalvilix.wire.models

/** Where a like, bookmark, share or profile visit of a post came from, sent with those requests. */
data class PostInteractionContext(val source: SourceMapping? = null, val userId: String? = null)
