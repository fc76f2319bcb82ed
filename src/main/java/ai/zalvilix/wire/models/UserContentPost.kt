package ai.zalvilix.wire.models

/** A post that a user made (a link or an image), as the post-create response carries it. */
class UserContentPost
