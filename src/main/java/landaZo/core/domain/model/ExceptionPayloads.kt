package landaZo.core.domain.model

/** A failed request as an error event reports it. */
data class HttpExceptionPayload(
    val requestUrl: String,
    val requestBody: String,
    val responseBody: String
)

/** An exception of the SDK's own code as an error event reports it, with where it occurred. */
data class NativeExceptionPayload(
    val error: String,
    val exceptionOccurredId: String? = null
)
