package ai.zalvilix.wire.models.responses

import ai.zalvilix.wire.models.ArticleComment

/** The answer to a new comment: the comment as the API stored it. */
data class SubjectCommentCreateResponse(val comment: ArticleComment)
