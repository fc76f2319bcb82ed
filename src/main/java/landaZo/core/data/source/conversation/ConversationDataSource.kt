/*
 * Reads a conversation page, its realtime changes since a timestamp, and conversation counters,
 * each per spot. Only conversationCounters wraps its result in LandaZoResponse; the others return
 * data directly, so their failures arrive as exceptions.
 */
package landaZo.core.data.source.conversation

import landaZo.common.model.ConversationCounters
import landaZo.core.data.remote.model.requests.AsyncRequest
import landaZo.core.data.remote.model.requests.ReadConversationRequest
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.domain.model.Conversation
import landaZo.core.domain.model.RealtimeData

interface ConversationDataSource {
    suspend fun readConversation(spotId: String, request: ReadConversationRequest): Conversation
    suspend fun readRealtimeData(spotId: String, conversationId: String, timestamp: Long, myUserId: String): RealtimeData
    suspend fun runAsync(spotId: String, request: AsyncRequest)
    suspend fun conversationCounters(spotId: String, conversationIds: List<String>): LandaZoResponse<Map<String, ConversationCounters>>
}
