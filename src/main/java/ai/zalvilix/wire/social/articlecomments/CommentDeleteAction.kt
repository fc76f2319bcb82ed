package ai.zalvilix.wire.social.articlecomments

import ai.zalvilix.wire.common.api.ApiClient
import ai.zalvilix.wire.common.api.ApiFailure
import ai.zalvilix.wire.common.api.ApiSuccess
import ai.zalvilix.wire.common.api.Method
import ai.zalvilix.wire.common.session.cache.removeOnSuccess
import ai.zalvilix.wire.models.ArticleComment
import resources.StringResources

/**
 * Deletes [comment] on the backend, removes it from the local cache,
 * and reports the outcome via [CommentInteractionHandler.userMessageCallback].
 */
internal suspend fun CommentInteractionHandler.deleteComment(comment: ArticleComment) {
    val commentId = comment.id

    val repo = session.userData.articleComments
    // Only prepares the removal; the comment stays cached until the request succeeds.
    val cacheRemoval = repo.createCacheRemoval(commentId)

    val apiRequest = ApiClient.newRequest(session)
            .url("/comments/$commentId/delete")
            .method(Method.POST)
            .build()

    // Tie the local cache removal to the request's outcome.
    apiRequest.removeOnSuccess(cacheRemoval)

    // The confirmation is shown only after success; on failure the comment remains cached and a
    // generic error is shown.
    when (ApiClient.execute(apiRequest)) {
        is ApiSuccess -> userMessageCallback(StringResources.article_comments_removed_confirmation)
        is ApiFailure -> userMessageCallback(StringResources.generic_error_message)
    }
}
