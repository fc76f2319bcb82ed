/*
 * Sends the typed body to the server, either editing the comment named by editingCommentId or
 * creating a new one on the subject. isSubmitting is true only while the request is awaited. The
 * response is then matched as failure or success, which shows or dismisses a toast.
 */
package ai.zalvilix.wire.social.articlecomments.editor

import ai.zalvilix.wire.common.api.ApiClient
import ai.zalvilix.wire.common.api.ApiFailure
import ai.zalvilix.wire.common.api.ApiSuccess
import ai.zalvilix.wire.common.api.EmptyError
import ai.zalvilix.wire.common.api.Method
import ai.zalvilix.wire.common.navigation.NoJetNavDestinationException
import ai.zalvilix.wire.common.session.SessionUtils
import ai.zalvilix.wire.logging.EventLogger
import ai.zalvilix.wire.logging.LoggerImpl
import ai.zalvilix.wire.models.responses.ArticleCommentEditResponse
import ai.zalvilix.wire.models.responses.EditBodyRequest
import ai.zalvilix.wire.models.responses.SubjectCommentCreateRequest
import ai.zalvilix.wire.models.responses.SubjectCommentCreateResponse
import ai.zalvilix.wire.api.ApiCallback
import ai.zalvilix.wire.application.AppComponent
import ai.zalvilix.wire.ui.util.ToastUtils

import resources.StringResources

import app.AppProvider

internal suspend fun CommentEditorFragment.submitComment() {
    isSubmitting.value = true

    val existingId = editingCommentId

    // Edit mode applies when an id is present: id "42" posts only the body to /comments/42/edit.
    // Otherwise the subject, its type, the body and the quote go to create_for_subject.
    val response = if (existingId != null) {

        val authManager = SessionUtils.getUserSession(this)
        val requestData = EditBodyRequest(bodyText)
        val request = ApiClient.request(authManager)
            .path("/comments/${existingId}/edit")
            .method(Method.POST)
            .body(requestData)
            .responseTypes(ArticleCommentEditResponse::class.java, EmptyError::class.java)
            .build()

        request.enqueue(onSuccess = ApiCallback(authManager, 6))
        // The request is enqueued with a callback and then awaited, so this suspended call resumes
        // with the ApiSuccess or ApiFailure matched below.
        request.await()
    } else {

        val authManager = SessionUtils.getUserSession(this)
        val requestData = SubjectCommentCreateRequest(
            subjectId = subjectId,
            subjectType = subjectType,
            body = bodyText,
            quote = quote,
            null,
            null
        )

        val request = ApiClient.request(authManager)
            .path("/comments/create_for_subject")
            .method(Method.POST)
            .body(requestData)
            .responseTypes(SubjectCommentCreateResponse::class.java, EmptyError::class.java)
            .build()

        request.enqueue(onSuccess = ApiCallback(authManager, 5))
        request.await()
    }

    // Cleared before the outcome is handled, so the editor leaves its submitting state on either
    // result.
    isSubmitting.value = false

    when (response) {
        is ApiFailure -> {
            SessionUtils.getUserSession(this).preferences().edit()
                .remove(draftKey)
                .apply()

            ToastUtils.showErrorToast(
                this,
                StringResources.generic_error_message_no_retry
            )

            val logger: EventLogger = (AppProvider.component() as AppComponent).logger()
            (logger as LoggerImpl).logException(NoJetNavDestinationException(), null)
        }

        is ApiSuccess -> {
            ToastUtils.dismiss(this)
        }
    }

}
