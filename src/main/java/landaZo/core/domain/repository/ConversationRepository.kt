package landaZo.core.domain.repository

import landaZo.core.domain.model.RealtimeData

/**
 * The conversations of a post as the conversation service gives them.
 */
internal interface ConversationRepository {
    /** What changed in the conversation since timeStamp, as the user with userId sees it. */
    suspend fun getRealtimeData(postId: String, conversationId: String, timeStamp: Long, userId: String): RealtimeData
}
