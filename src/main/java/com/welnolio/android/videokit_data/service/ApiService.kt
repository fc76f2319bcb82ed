package com.welnolio.android.videokit_data.service

import androidx.annotation.VisibleForTesting
import com.welnolio.android.videokit_data.datamodel.VideoKitDataException
import kotlin.coroutines.cancellation.CancellationException
import okhttp3.Headers
import retrofit2.Response

open class ApiService constructor(
    private val errorLogger: (Exception) -> Unit
) {

    /**
     * Look for the rid in the header, making the name check case-insensitive.
     * Additionally, split the value by the `,` character since one value
     * may hold several rid values; the first one is used.
     *
     * @param headers response headers from the server.
     * @return [String] request identifier value from the server.
     */
    @VisibleForTesting
    internal fun findRequestId(
        headers: Headers
    ): String? = headers.toMultimap().keys
        .firstOrNull {
            // Either header name is accepted, so responses carrying only one of them still yield
            // an id.
            it.equals("y-rid", ignoreCase = true) ||
                    it.equals("x-yahoo-request-id", ignoreCase = true)
        }?.let { headers[it]?.split(",")?.firstOrNull() }

    /**
     * Use a safe wrapper for API caller.
     *
     * @param requestId the request identifier to compare with response.
     * @param function function to call API response.
     * @return [ServiceResult] a result wrapping either the response data object or an Exception.
     */
    open suspend fun <T : Any> fetchFromApi(
        requestId: String,
        function: suspend () -> Response<T>
    ): ServiceResult<T> {
        // Any exception other than cancellation, including one thrown by the error logger, becomes a Failure with code 0
        // instead of propagating.
        return try {
            val response = function.invoke()
            val responseRid = findRequestId(response.headers())
            // A rid mismatch is only logged and never stops the result being returned.
            checkRidMatch(requestId, responseRid, response.raw().request.url.host)
            if (response.isSuccessful) {
                response.body()
                    ?.let {
                        ServiceResult.Success(it)
                    }
                    ?: ServiceResult.Failure(VideoKitDataException(response.code(), "Response body is null"))
            } else {
                ServiceResult.Failure(
                    VideoKitDataException(
                        response.code(),
                        response.errorBody()?.string() ?: ""
                    )
                )
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ServiceResult.Failure(VideoKitDataException(0, "", e))
        }
    }

    internal fun checkRidMatch(requestId: String, responseRid: String?, host: String) {
        // A missing response rid is null and always counts as a mismatch.
        if (requestId != responseRid) {
            errorLogger(IllegalStateException("Requested rid [$requestId] does not match with the response rid [$responseRid] for host: $host"))
        }
    }
}
