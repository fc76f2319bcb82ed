package ai.zalvilix.wire.models

/** Why the API refused an action on a comment. */
enum class CommentActionFailureReason { NEEDS_IDENTITY, DOWNVOTE_LIMIT_REACHED, NOT_ENOUGH_REPUTATION }
