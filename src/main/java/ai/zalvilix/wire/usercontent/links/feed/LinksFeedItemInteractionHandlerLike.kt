/*
 * Sends a like or unlike for a post and keeps the local post cache in step with it. The cache
 * change is opened as a transaction, the POST request is bound to that transaction, and a failed
 * result is passed to the handler's onError.
 */
package ai.zalvilix.wire.usercontent.links.feed

import ai.zalvilix.wire.common.api.ApiFailure
import ai.zalvilix.wire.common.api.ApiResult
import ai.zalvilix.wire.common.api.EmptyError
import ai.zalvilix.wire.common.api.EmptyResponse
import ai.zalvilix.wire.common.api.Method
import ai.zalvilix.wire.common.api.await
import ai.zalvilix.wire.common.api.newRequest
import ai.zalvilix.wire.common.session.UserSession
import ai.zalvilix.wire.common.session.cache.bind
import ai.zalvilix.wire.models.PostInteractionContext
import ai.zalvilix.wire.models.UserContentPost
import ai.zalvilix.wire.models.responses.PostLikeRequest
import ai.zalvilix.wire.api.LikeCacheUpdate

internal suspend fun LinksFeedItemInteractionHandler.likeAndSync(post: UserContentPost, like: Boolean, interactionContext: PostInteractionContext) {
    val session = session
    val postId = post.id
    // The context is attributed to the post's owner, falling back to the current user when ownerId
    // is null.
    val userId = post.ownerId ?: currentUser.id
    val context = interactionContext.copy(userId = userId)
    val requestModel = PostLikeRequest(like, context)
    // Liking gives a snapshot of (+1, true) and a rollback of (-1, false); unliking swaps the
    // signs and flags.
    val likeCountDelta = if (like) {
        1
    } else {
        -1
    }
    // The cache is updated before the request is sent, so the change shows at once; the rollback
    // update undoes it if the request fails.
    val transaction = (session as UserSession).cache.userPosts.beginUpdate(
        postId = postId,
        snapshotUpdate = LikeCacheUpdate(likeCountDelta, like),
        rollbackUpdate = LikeCacheUpdate(-likeCountDelta, !like)
    )
    val request = newRequest<EmptyResponse, EmptyError>(session) {
        method = Method.POST
        setPath("/user_content/$postId/like")
        body(requestModel)
    }
    // The transaction is bound before the request is configured and awaited, so it is tied to this
    // request's outcome.
    request.bind(transaction)
    request.configure()
    val result: ApiResult<EmptyResponse, EmptyError> = request.await()
    // Only failures are reported; a successful result needs no further handling here.
    if (result is ApiFailure) {
        onError(result.error)
    }
}
