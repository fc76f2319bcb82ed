/*
 * Maps conversation ids to their counters, read from the counts field.
 */
package landaZo.core.data.remote.model.responses

import com.google.gson.annotations.SerializedName
import landaZo.common.model.ConversationCounters

data class ConversationCountersResponse(
    @SerializedName("counts") val counts: Map<String, ConversationCounters>
)
