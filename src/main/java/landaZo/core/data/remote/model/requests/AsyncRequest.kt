/*
 * Request body, serialized by Gson, naming one conversation for an async call.
 */
package landaZo.core.data.remote.model.requests

import com.google.gson.annotations.SerializedName

data class AsyncRequest(
    @SerializedName("conversation_id") val conversationId: String
)
