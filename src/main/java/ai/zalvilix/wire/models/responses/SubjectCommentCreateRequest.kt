package ai.zalvilix.wire.models.responses

import ai.zalvilix.wire.models.CommentSubjectType

/** A new comment on a subject; the editor leaves the last two, a parent comment and mentions, null. */
data class SubjectCommentCreateRequest(
    val subjectId: String,
    val subjectType: CommentSubjectType,
    val body: String,
    val quote: String?,
    val parentId: String?,
    val mentionedUserIds: List<String>?,
)
