package com.quatador.mobile.shadowfax

import com.yahoo.onepush.notification.comet.transport.HttpConnectionException
import android.content.Context
import android.net.Uri
import java.net.HttpURLConnection
import java.util.Locale

/**
 * Maps an HttpConnectionException from a push endpoint request to an ErrorLoggingResponse holding
 * an error code, a message and logging params.
 */
object ShadowfaxNetworkHandler {
    /**
     * processes network errors and sets error data into the ErrorLoggingResponse object returned
     *
     * @param eventFail    The name of the event to log in case of generic errors
     * @param eventNetworkFail The name of the event to log in case of network errors
     * @param params        The map with data needed for error logging
     * @param e             The HttpConnectionException with the data needed for error processing
     * @param context       The context
     * @param endpoint      The push endpoint sending the registration request
     * @return A new ErrorLoggingResponse object with data processed from the exception
     */
    @JvmStatic
    fun handleNetworkError(
        eventFail: String,
        eventNetworkFail: String,
        params: MutableMap<String, String>,
        e: HttpConnectionException,
        context: Context,
        endpoint: Uri
    ): ErrorLoggingResponse {
        val response = ErrorLoggingResponse()
        // The caller's map is stored, not copied, so every "s_e_msg" and "s_e_code" written below
        // also lands in the map the caller passed in.
        response.params = params
        response.eventName = eventFail
        // A null exception message becomes an empty string, so "s_e_msg" is always set and the
        // server error code parsing below always gets a non-null string.
        var message: String? = e.message
        if (message == null) {
            message = ""
        }
        // Written before branching so every path logs a message; the unspecified-code branch
        // replaces it with the response body.
        response.params["s_e_msg"] = message
        // response codes 1-4 are network-level failures
        if (e.responseCode == 1
            || e.responseCode == 2
            || e.responseCode == 3
            || e.responseCode == 4
        ) {
            response.requestErrorCode = 1
            response.errorMsg = message
            // Only these connection-level codes switch to the network-failure event; every other
            // path keeps eventFail.
            response.eventName = eventNetworkFail
            response.params["s_e_code"] = response.requestErrorCode.toString()
        } else if (e.responseCode == HttpURLConnection.HTTP_BAD_REQUEST) {
            // Server error code 400001 means the cached registration id is no longer valid, so it
            // is dropped for this endpoint before reporting code 8.
            if (ShadowfaxUtil.errorCodeFromMessage(message) == 400001) {
                //clear the cached registration id
                ShadowfaxCache.clearRegistrationId(context, endpoint)
                response.requestErrorCode = 8
                response.params["s_e_code"] = response.requestErrorCode.toString()
            } else {
                response.requestErrorCode = 3
                response.params["s_e_code"] = response.requestErrorCode.toString()
            }
            response.errorMsg = message
        } else if (e.responseCode == HttpURLConnection.HTTP_FORBIDDEN) {
            // The server error code is parsed from the message again for each comparison; 403001
            // maps to 9, 403002 to 10 and any other 403 to 6.
            if (ShadowfaxUtil.errorCodeFromMessage(message) == 403001) {
                response.requestErrorCode = 9
                response.errorMsg = message
                response.params["s_e_code"] = response.requestErrorCode.toString()
            } else if (ShadowfaxUtil.errorCodeFromMessage(message) == 403002) {
                response.requestErrorCode = 10
                response.errorMsg = message
                response.params["s_e_code"] = response.requestErrorCode.toString()
            } else {
                response.requestErrorCode = 6
                // The formatted message uses the raw e.message, which may be null, not the
                // empty-string fallback.
                response.errorMsg = String.format(
                    Locale.US, ShadowfaxNotificationManager.ERROR_MESSAGE, e.message, e.responseCode, e.responseBody
                )
                response.params["s_e_code"] = response.requestErrorCode.toString()
            }
        } else if (e.responseCode in 500..599) {
            //backend error
            response.requestErrorCode = 2
            response.errorMsg = String.format(
                Locale.US, ShadowfaxNotificationManager.ERROR_MESSAGE, e.message, e.responseCode, e.responseBody
            )
            response.params["s_e_code"] = response.requestErrorCode.toString()
        } else {
            //unspecified response code error
            response.requestErrorCode = 6
            response.errorMsg = String.format(
                Locale.US, ShadowfaxNotificationManager.ERROR_MESSAGE, e.message, e.responseCode, e.responseBody
            )
            // For unrecognised status codes the response body replaces the exception message in
            // the logged params.
            response.params["s_e_msg"] = e.responseBody
            response.params["s_e_code"] = response.requestErrorCode.toString()
        }
        return response
    }
}
