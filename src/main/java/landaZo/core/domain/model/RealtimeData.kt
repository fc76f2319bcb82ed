package landaZo.core.domain.model

/**
 * What the realtime endpoint reports about a conversation since the last read.
 */
data class RealtimeData(
    val commentsCount: Int,
    val repliesCount: Int,
    val typingUsersCount: Int,
    val nextFetchTime: Long,
    val serverTime: Long,
    val updatedMessages: List<Comment>,
    val onlineUsers: List<User>,
    val onlineViewingUsers: OnlineViewingUsers,
    val newMessages: List<Comment>
)
