package ai.zalvilix.wire.api

import ai.zalvilix.wire.common.session.UserSession
import ai.zalvilix.wire.models.responses.ArticleCommentEditResponse
import ai.zalvilix.wire.models.responses.SubjectCommentCreateResponse

/**
 * Keeps the comment that a successful comment request answers in [session]'s cache, by id:
 * [kind] 5 is a created comment's answer, 6 an edited one's.
 */
class ApiCallback(private val session: UserSession, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(response: Any?) {
        val comment = when (kind) {
            5 -> (response as SubjectCommentCreateResponse).comment
            6 -> (response as ArticleCommentEditResponse).comment
            else -> return
        }
        session.userData.articleComments.items[comment.id] = comment
    }
}
