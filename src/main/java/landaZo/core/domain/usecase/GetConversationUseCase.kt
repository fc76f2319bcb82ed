/*
 * Loads one page of a post's conversation, or of a reply thread under a parent comment, then
 * persists it and returns it. When the sort is newest-first, a locally created comment can be
 * spliced onto the front of the page, and the current user's display name can be refreshed from
 * it. The current user's data is updated by SSO key before saving. Clearing cached comments
 * happens before the fetch, and marking the post as read happens only after the save.
 */
package landaZo.core.domain.usecase

import base.UseCase as o
import landaZo.core.data.remote.model.OWConversationSortOption
import landaZo.core.data.remote.model.requests.ReadConversationRequest
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.domain.model.Comment
import landaZo.core.domain.model.Conversation
import landaZo.core.domain.model.ExtractData
import landaZo.core.domain.repository.CommentRepository
import landaZo.core.domain.repository.ConfigRepository
import landaZo.core.domain.repository.ConversationRepository
import landaZo.core.domain.repository.UserRepository

internal class GetConversationUseCase(
    private val conversationRepository: ConversationRepository,
    private val commentRepository: CommentRepository,
    private val configRepository: ConfigRepository,
    private val userRepository: UserRepository
) : o() {

    /**
     * The config lookup runs only when params.sortOption is null. A config error is thrown rather
     * than falling back to BEST.
     */
    suspend fun execute(params: InParams): ConversationResult {
        // fall back to the configured sort option, then to BEST
        val sortBy = params.sortOption
            ?: when (val response = configRepository.getConfig()) {
                is LandaZoResponse.Success -> response.data.init?.sortBy
                is LandaZoResponse.Error -> throw response.error
            }
            ?: OWConversationSortOption.BEST

        val postId = params.postId
        val parentId = params.parentId
        val fakeComment = params.comment

        //if reload conversation -> clear previous comments
        if (params.offset == 0 && parentId == null) {
            commentRepository.clearComments(postId)
        }
        //load conversation data
        val req = ReadConversationRequest(
            offset = params.offset, count = params.count,
            sortBy = sortBy, parentCommentId = parentId,
            extractData = params.extractData, depth = params.depth
        )

        val conversation = conversationRepository.getConversation(postId = postId, req = req)

        // When the server returned no ids and there is no local comment, merging is skipped
        // entirely.
        if (conversation.commentsIds.isNotEmpty() || fakeComment != null) {
            //store new fake comment in response object, if needed
            if (sortBy == OWConversationSortOption.NEWEST && fakeComment != null) {
                // This is a duplicate guard, so a comment the server already returned is neither
                // inserted again nor counted twice. Example: with messagesCount 10, ids [a, b] and
                // local comment c, the result is 11 and [c, a, b].
                if (conversation.commentsIds.firstOrNull { it == fakeComment.id } == null) {
                    //update count, add comment to start, if it used for top of list
                    conversation.apply {
                        messagesCount = messagesCount + 1
                        commentsIds.add(0, fakeComment.id)
                        commentsMapper[fakeComment.id] = fakeComment
                    }
                }
            }

            if (fakeComment != null && sortBy == OWConversationSortOption.NEWEST) {
                // The name is applied only when it is non-empty. It goes onto the existing users
                // entry for the current user if one exists, otherwise the comment's own user is
                // used. It is written back only when the current user has an id.
                fakeComment.commentUser?.displayName?.let { displayName ->
                    if (displayName.isNotEmpty()) {
                        conversation.apply {
                            // logged in user
                            // update if exist user name locally
                            val currentUser =
                                users[conversation.currentUser?.id]?.copy(displayName = displayName)
                                    ?: // update with backend user name if no local user
                                    fakeComment.commentUser
                            if (conversation.currentUser?.id != null && currentUser != null) {
                                conversation.users[conversation.currentUser!!.id] = currentUser
                            }
                        }
                    }
                }
            }
        }

        //check user data and load if needed
        conversation.currentUser?.ssoPrimaryKey?.let {
            //update local user data in db from backend
            userRepository.updateUserBySsoKey(it)
        }
        //save data in db
        if (parentId.isNullOrEmpty() && params.needMarkNewMessages.not()) {
            commentRepository.loadComments(conversation = conversation, sortBy = sortBy)
        } else if (parentId.isNullOrEmpty() && params.needMarkNewMessages) {
            commentRepository.loadCommentsWithNewMarks(
                conversation = conversation,
                sortBy = sortBy
            )
        } else {
            commentRepository.saveConversation(conversation = conversation)
        }

        // This runs after saving, and only for the same fresh top-level load condition that
        // triggered clearing.
        if (params.offset == 0 && parentId == null) {
            commentRepository.markAsRead(params.postId)
        }
        //return conversation object for processing
        return ConversationResult(
            conversation = conversation,
            extractData = conversation.extractData
        )
    }

    /**
     * The defaults fetch 16 comments at depth 2 from offset 0, with no forced sort and no local
     * comment.
     */
    data class InParams(
        val postId: String,
        val offset: Int = 0,
        val extractData: Boolean = false,
        val sortOption: OWConversationSortOption? = null,
        val parentId: String? = null,
        val count: Int = 16,
        val comment: Comment? = null,
        val depth: Int = 2,
        val needMarkNewMessages: Boolean = false
    )

    data class ConversationResult(
        val conversation: Conversation,
        val extractData: ExtractData?
    )
}
