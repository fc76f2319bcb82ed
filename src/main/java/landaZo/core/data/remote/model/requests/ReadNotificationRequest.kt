/*
 * Holds the offset and count of a notification read request for Gson serialization.
 */
package landaZo.core.data.remote.model.requests

import com.google.gson.annotations.SerializedName

internal data class ReadNotificationRequest(
    @SerializedName("offset")
    val offset: Int,

    @SerializedName("count")
    val count: Int,
)
