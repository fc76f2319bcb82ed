/*
 * Builds ErrorEvent records for error reporting, each tagged with platform "Android", a source
 * kind, the current user id and the user's registration flag. The two native variants fill the
 * native payload slot and leave the HTTP slot null. The network variant does the reverse,
 * capturing the failed request's URL, its body and the error response body.
 */
package landaZo.core.data.utils

import okio.Buffer
import retrofit2.HttpException
import landaZo.core.data.source.preferences.SharedPreferencesProvider
import landaZo.core.domain.appenum.analytics.ExceptionSource
import landaZo.core.domain.model.ErrorEvent
import landaZo.core.domain.model.HttpExceptionPayload
import landaZo.core.domain.model.NativeExceptionPayload
import landaZo.core.domain.repository.UserRepository
import landaZo.core.domain.usecase.GetUserIdUseCase

internal class ErrorEventCreator(
    private val pref: SharedPreferencesProvider,
    private val userRepository: UserRepository,
    private val getUserIdUseCase: GetUserIdUseCase
) {

    suspend fun createExceptionError(
        throwable: Throwable?, exceptionOccurredId: String
    ): ErrorEvent {
        // The fourth argument is the HTTP payload and stays null here, while the fifth carries the
        // native payload; a null throwable is rendered as the text "null".
        return ErrorEvent(
            "Android",
            ExceptionSource.NATIVE,
            getUserIdUseCase.execute(),
            userRepository.isUserRegistered(),
            null,
            NativeExceptionPayload(
                throwable.toString(),
                exceptionOccurredId
            )
        )
    }

    suspend fun createNativeError(error: String): ErrorEvent {
        return ErrorEvent(
            "Android",
            ExceptionSource.NATIVE,
            getUserIdUseCase.execute(),
            userRepository.isUserRegistered(),
            null,
            NativeExceptionPayload(
                error
            )
        )
    }

    suspend fun createNetworkError(exception: HttpException): ErrorEvent {
        val response = exception.response()
        val request = response?.raw()?.request
        // When there is no response or request, Kotlin's nullable toString makes this the text
        // "null" rather than throwing.
        val requestUrl = request?.url.toString()
        val requestBody = when (val body = request?.body) {
            null -> ""
            else -> {
                // The request body is written into an okio Buffer so it can be read back as UTF-8
                // text.
                val buffer = Buffer()
                body.writeTo(buffer)
                buffer.readUtf8()
            }
        }

        // Reading the error body consumes it, and a missing response or body becomes an empty
        // string.
        val responseBody = response?.errorBody()?.string() ?: ""
        return ErrorEvent(
            "Android",
            ExceptionSource.HTTP,
            getUserIdUseCase.execute(),
            userRepository.isUserRegistered(),
            HttpExceptionPayload(
                requestUrl,
                requestBody,
                responseBody
            ),
            null
        )
    }
}
