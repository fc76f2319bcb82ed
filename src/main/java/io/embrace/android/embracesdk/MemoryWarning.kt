/*
 * Gson model for a memory warning, serialized with its timestamp under ts.
 */
package io.embrace.android.embracesdk

import com.google.gson.annotations.SerializedName

internal data class MemoryWarning(
    @SerializedName("ts") val timestamp: Long
)
