package landaZo.core.domain.repository

/**
 * Who is typing and who is in the blitz room of the conversation that is open.
 */
internal interface BlitzTypingRepository {
    suspend fun getTypingUsers(): Set<String>

    suspend fun getBlitzUsers(): Set<String>

    suspend fun removeTyping(typingId: String)

    suspend fun removeBlitz(blitzId: String)
}
