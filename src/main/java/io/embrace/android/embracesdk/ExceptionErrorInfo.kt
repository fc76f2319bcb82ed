/*
 * Gson model for an exception report, with fields under the short JSON keys ts, s and ex. Any of
 * them may be null.
 */
package io.embrace.android.embracesdk

import com.google.gson.annotations.SerializedName

internal data class ExceptionErrorInfo(
    @SerializedName("ts") val timestamp: Long? = null,
    @SerializedName("s") val state: String? = null,
    @SerializedName("ex") val exceptions: List<ExceptionInfo>? = null
)
