/*
 * Asks for the realtime changes of one conversation since the given time value.
 */
package landaZo.core.data.remote.model.requests

import com.google.gson.annotations.SerializedName

data class RealtimeRequest(
    @SerializedName("conversation_id") val conversationId: String,
    @SerializedName("since") val since: Long
)
