/*
 * Lists the conversations whose counters are asked for, as conversation_ids.
 */
package landaZo.core.data.remote.model.requests

import com.google.gson.annotations.SerializedName

data class ConversationCountersRequest(
    @SerializedName("conversation_ids") val ids: List<String>
)
