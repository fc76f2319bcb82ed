/*
 * Fetches vote details for the fragment's comment with a GET request in the screen's session and
 * writes the outcome into the given states. Success stores the response in commentDetails; failure
 * sets hasError. Other response types change neither state.
 */
package ai.zalvilix.wire.social.articlecomments

import ai.zalvilix.wire.common.api.ApiClient
import ai.zalvilix.wire.common.api.ApiFailure
import ai.zalvilix.wire.common.api.ApiRequest
import ai.zalvilix.wire.common.api.ApiRequestBuilder
import ai.zalvilix.wire.common.api.ApiResponse
import ai.zalvilix.wire.common.api.ApiSuccess
import ai.zalvilix.wire.common.api.Method
import ai.zalvilix.wire.common.session.SessionContext
import ai.zalvilix.wire.common.session.SessionUtils
import ai.zalvilix.wire.models.responses.ArticleCommentVoteDetailsResponse

import androidx.compose.runtime.MutableState

private suspend fun loadCommentVotes(
        curScreen: CommentActivityDetailsFragment,
        commentDetails: MutableState<ArticleCommentVoteDetailsResponse?>,
        hasError: MutableState<Boolean>
) {
    val session: SessionContext = SessionUtils.getSession(curScreen)
    val commentId: String = curScreen.commentId
    val requestBuilder: ApiRequestBuilder = ApiClient.newRequest(session)
    // For commentId "42" the path is "/comments/42/votes".
    requestBuilder.path("/comments/" + commentId + "/votes")
    requestBuilder.method(Method.GET)
    requestBuilder.responseClass = ArticleCommentVoteDetailsResponse::class.java
    val request: ApiRequest = requestBuilder.build()
    ApiRequest.configure(request, null, null, null, null, 7)
    val response: ApiResponse = ApiClient.execute(request, null)
    if (response is ApiSuccess) {
        // Throws ClassCastException if the success value is not an
        // ArticleCommentVoteDetailsResponse.
        commentDetails.value = response.value as ArticleCommentVoteDetailsResponse
    }
    if (response is ApiFailure) {
        // hasError is never reset to false here, so it stays true after a later success.
        hasError.value = true
    }
}
