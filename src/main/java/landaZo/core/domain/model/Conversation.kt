package landaZo.core.domain.model

import landaZo.core.data.remote.model.OWConversationSortOption

/**
 * A page of a conversation: its top comments by id, every comment read so far, and its users.
 */
data class Conversation(
    val comments: List<String>,
    val commentsMap: LinkedHashMap<String, Comment>,
    val conversationId: String,
    val hasNext: Boolean,
    val maxDepth: Int,
    val messagesCount: Int,
    val offset: Int,
    val sortBy: OWConversationSortOption,
    val users: MutableMap<String, User>,
    val user: User?,
    val extractData: ExtractData?,
    val communityQuestion: String?,
    val readOnly: Boolean
)
