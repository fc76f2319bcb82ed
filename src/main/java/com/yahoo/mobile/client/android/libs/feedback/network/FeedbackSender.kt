/*
 * Sends a Feedback without waiting for the server. It builds the request, queues it on a shared
 * FeedbackHttpClient and turns the outcome into an EventLogger event, a log line and an optional
 * callback. A network failure reports error code 1 with the exception message. An HTTP response
 * outside 2xx reports the status code and message.
 */
package com.yahoo.mobile.client.android.libs.feedback.network

import android.content.Context
import android.util.Log
import com.yahoo.mobile.client.android.libs.feedback.data.Feedback
import com.yahoo.mobile.client.android.libs.feedback.utils.EventLogger
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException
import java.util.HashMap

internal object FeedbackSender {

    private val TAG: String = FeedbackSender::class.java.simpleName
    /**
     * A single client is shared by every send from this object.
     */
    private val httpClient = FeedbackHttpClient()

    @JvmStatic
    @Throws(IOException::class)
    suspend fun sendFeedback(context: Context, feedback: Feedback) {
        sendFeedback(context, feedback, null)
    }

    @JvmStatic
    @Throws(IOException::class)
    suspend fun sendFeedback(
            context: Context,
            feedback: Feedback,
            callback: FeedbackSentCallback?
    ) {
        // The request, including screenshot compression, is built before queuing. The function
        // returns once the call is queued, and the outcome arrives only through the callback, on
        // an OkHttp worker thread.
        val request = FeedbackRequest.createRequest(context, feedback)

        httpClient.enqueueRequest(request, object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                val mapEvent: MutableMap<String, Any> = HashMap()
                mapEvent["error_code"] = 1
                // The message goes into the event map only when it is non-null, but the callback
                // below still receives it, possibly as null.
                e.message?.let {
                    mapEvent["error_message"] = it
                }
                EventLogger.logUserEvent("fdbk_send_feedback_failure", mapEvent)
                callback?.onFailedToSend(1, e.message)
                Log.e(TAG, "Feedback sending failed: ${e.message}")
            }

            override fun onResponse(call: Call, response: Response) {
                // The body is never read, so it is closed at once; the status stays readable.
                response.close()
                // isSuccessful covers status codes 200 to 299. For example, a 503 logs the failure
                // event and calls onFailedToSend(503, message).
                if (response.isSuccessful) {
                    EventLogger.logUserEvent("fdbk_send_feedback_success")
                    Log.d(TAG, "Feedback sent.")
                    callback?.onSent()
                } else {
                    val mapEvent: MutableMap<String, Any> = HashMap()
                    val errorCode = response.code
                    mapEvent["error_code"] = errorCode
                    val errorMessage = response.message
                    mapEvent["error_message"] = errorMessage
                    EventLogger.logUserEvent("fdbk_send_feedback_failure", mapEvent)
                    Log.d(TAG, "Feedback sending failed with error code: $errorCode, error message: $errorMessage")
                    callback?.onFailedToSend(errorCode, errorMessage)
                }
            }
        })
    }
}
