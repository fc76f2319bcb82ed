package ai.zalvilix.wire.models.responses

import ai.zalvilix.wire.models.CommentActionFailureReason

/** The answer to a comment vote: [failureReason] says why the vote was refused, null when it stood. */
class ArticleCommentVoteResponse(val failureReason: CommentActionFailureReason? = null)
