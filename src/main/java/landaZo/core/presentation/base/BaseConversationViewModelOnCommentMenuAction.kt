/*
 * Callback that posts a comment menu request to commentMenuLiveData. The comment and its share and
 * mute flags are fixed when the callback is built, and whether the comment belongs to the current
 * user arrives on each call.
 */
package landaZo.core.presentation.base

import landaZo.core.domain.model.Comment
import landaZo.core.domain.model.CommentMenuData
import landaZo.core.utils.Event

internal class BaseConversationViewModelOnCommentMenuAction(
    private val baseConversationViewModel: BaseConversationViewModel,
    private val comment: Comment,
    private val isShareable: Boolean,
    private val isMuteable: Boolean,
) : (Boolean) -> Unit {
    override fun invoke(
        isCurrentUserComment: Boolean,
    ) {
        // postValue allows this callback to run off the main thread.
        baseConversationViewModel.commentMenuLiveData.postValue(
            Event(
                CommentMenuData(
                    comment,
                    isCurrentUserComment,
                    isShareable,
                    isMuteable,
                ),
            ),
        )
    }
}
