/*
 * Applies a loaded conversation to the paginator: it stores the offset, sets the pagination state,
 * and posts view states that end loading.
 */
package landaZo.core.utils

import conversationstate.ConversationIdleState
import conversationstate.ConversationLoadingState
import landaZo.core.domain.model.Conversation

internal class ConversationPaginatorLambda1(
    private val paginator: ConversationPaginator
) : (Conversation?) -> Unit {
    @Suppress("LongMethod")
    override fun invoke(conversation: Conversation?) =
        with(paginator) {
            // A null conversation changes nothing.
            conversation?.let {
                offset = it.offset

                val isEmpty = it.commentsIds.isEmpty()
                // The second flag is true when no next page exists.
                updateState(PaginationState(isEmpty, it.hasNext.not()))

                viewStateStore.run {
                    postState(ConversationLoadingState(false))
                    // Only a conversation without comments also posts the idle state.
                    if (isEmpty) {
                        postState(ConversationIdleState)
                    }
                }
            }

            Unit
        }
}
