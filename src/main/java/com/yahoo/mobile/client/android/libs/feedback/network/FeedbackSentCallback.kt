package com.yahoo.mobile.client.android.libs.feedback.network

/**
 * Hears how a feedback's sending ended: [onSent] on a 2xx answer, else [onFailedToSend] with the
 * answer's status code and message, or code 1 where the request did not reach the server.
 */
interface FeedbackSentCallback {
    fun onSent()

    fun onFailedToSend(errorCode: Int, errorMessage: String?)
}
