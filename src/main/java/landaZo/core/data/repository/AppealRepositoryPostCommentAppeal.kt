/*
 * Packs message, messageId and reason into an AppealRequest body, in that order, and posts it for
 * postId.
 */
package landaZo.core.data.repository

import retrofit2.Response

import landaZo.core.data.remote.model.requests.AppealRequest

internal suspend fun AppealRepository.postCommentAppeal(
    postId: String,
    message: String,
    messageId: String,
    reason: String
): Response<Unit> = remoteDataSource.api.postCommentAppeal(postId, AppealRequest(message, messageId, reason))
