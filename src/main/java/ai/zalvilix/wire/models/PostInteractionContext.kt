package ai.zalvilix.wire.models

/** Where a like, bookmark or profile visit of a post came from, sent with those requests. */
class PostInteractionContext
