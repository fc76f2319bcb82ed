package ai.zalvilix.wire.social.articlecomments

import ai.zalvilix.wire.api.CacheEntryValue
import ai.zalvilix.wire.api.CacheRollback
import ai.zalvilix.wire.common.api.ApiClient
import ai.zalvilix.wire.common.api.ApiFailure
import ai.zalvilix.wire.common.api.ApiSuccess
import ai.zalvilix.wire.common.api.EmptyError
import ai.zalvilix.wire.common.api.Method
import ai.zalvilix.wire.common.session.cache.rollbackOnFailure
import ai.zalvilix.wire.models.ArticleComment
import ai.zalvilix.wire.models.ArticleCommentVoteDirection
import ai.zalvilix.wire.models.CommentActionFailureReason
import ai.zalvilix.wire.models.responses.ArticleCommentVoteRequest
import ai.zalvilix.wire.models.responses.ArticleCommentVoteResponse
import ai.zalvilix.wire.profile.yahooonboarding.YahooLoginRoute
import res.StringResources

/**
 * Submits a vote for [comment] at [targetVote], with optimistic cache updates and the
 * user-facing failure messaging encoded in the response body's failure reason.
 */
internal suspend fun CommentInteractionHandler.voteOnComment(
        comment: ArticleComment,
        targetVote: ArticleCommentVoteDirection
) {
    val commentId = comment.id
    val requestBody = ArticleCommentVoteRequest(targetVote)

    val repo = session.userData.articleComments
    // Null when the comment is not cached or the user has not voted; the rollback then restores
    // that absent vote.
    val previous = repo.comments.get(commentId)?.userVote

    // The cache shows the new vote before the request is sent, so the UI updates at once.
    val cacheTransaction = repo.startTransaction(
        commentId,
        entry = CacheEntryValue(targetVote, version = 0),
        rollback = CacheEntryValue(previous, version = 1)
    )

    val apiRequest = ApiClient.newRequest(session)
            .url("/comments/$commentId/vote")
            .body(requestBody)
            .method(Method.POST)
            .responseClass(ArticleCommentVoteResponse::class.java)
            .errorClass(EmptyError::class.java)
            .build()

    // Revert the optimistic cache update if the call fails.
    apiRequest.rollbackOnFailure(cacheTransaction)
    // Rollback here names version 1, the entry holding the previous vote, not the optimistic
    // version 0.
    apiRequest.withCallbacks(cacheRollback = CacheRollback(cacheTransaction, rollback = 1))

    val result = ApiClient.execute(apiRequest)

    // A successful call can still carry a failure reason in its body; the vote was then refused,
    // the cache gets the earlier vote back and the user is told why.
    if (result is ApiSuccess) {
        if (result.value.failureReason != null) cacheTransaction.rollback()
        when (result.value.failureReason) {
            // Voting needs a signed-in identity, so the user is sent to login with
            // "action_failure" as the source.
            CommentActionFailureReason.NEEDS_IDENTITY -> router.navigate(YahooLoginRoute("action_failure"), false)
            CommentActionFailureReason.DOWNVOTE_LIMIT_REACHED -> userMessageCallback(
                    StringResources.article_comments_action_error_downvote_limit_reached
            )
            CommentActionFailureReason.NOT_ENOUGH_REPUTATION -> userMessageCallback(
                    StringResources.article_comments_action_error_downvote_not_enough_rep
            )
            // No failure reason means the vote stood and the optimistic cache entry is kept.
            null -> Unit
        }
    }

    // Transport or server errors go to errorCallback, separately from the cache rollback.
    if (result is ApiFailure) {
        errorCallback(result.error)
    }
}
