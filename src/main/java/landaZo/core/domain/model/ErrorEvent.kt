/*
 * Describes one reported error: its source, the user, whether they are registered, and optional
 * HTTP or native payloads.
 */
package landaZo.core.domain.model

import landaZo.core.domain.appenum.analytics.ExceptionSource

data class ErrorEvent(
    val platform: String = "Android",
    val errorSource: ExceptionSource,
    val userId: String,
    val isRegistered: Boolean,
    val httpPayload: HttpExceptionPayload?,
    val nativePayload: NativeExceptionPayload?
)
