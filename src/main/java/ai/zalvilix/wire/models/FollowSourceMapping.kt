package ai.zalvilix.wire.models

/** Where a follow came from, sent with the follow request's body. */
class FollowSourceMapping
