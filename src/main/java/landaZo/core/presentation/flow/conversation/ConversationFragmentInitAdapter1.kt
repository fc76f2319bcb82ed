/*
 * Routes each comment action from the conversation list: reply opening builds reply info through
 * the view model and starts reply creation, copy-text puts the comment's text on the clipboard,
 * and every other action goes to the view model's handleCommentsAction with the fragment's context
 * and theme params.
 */
package landaZo.core.presentation.flow.conversation

import landaZo.core.data.cache.model.CommentsAction
import landaZo.core.utils.UiUtils

/**
 * Handles the comment actions of the adapter set up in ConversationFragment.initAdapter.
 */
internal class ConversationFragmentInitAdapter1(private val fragment: ConversationFragment) :
    Function1<CommentsAction, Unit> {
    
    override fun invoke(commentsAction: CommentsAction) {
    
        val message = commentsAction.comment
        when (commentsAction.action) {
            CommentAction.OPEN_REPLIES -> {
                // A comment with a parent id is itself a reply
                val isUiQuoteCommentFlow = message.parentId?.isNotEmpty() == true
                // Reply creation receives both the newly built reply info and the view model's
                // current replyInfo.
                fragment.startReplyCreation(
                    fragment.viewModel.createReplyCommentInfo(message, isUiQuoteCommentFlow),
                    fragment.viewModel.replyInfo
                )
            }
    
            CommentAction.COPY_TEXT -> {
                // Only the first content item is copied, and an empty content list, a null text or
                // a blank text copies nothing.
                message.content.firstOrNull()?.text?.takeIf { it.isNotBlank() }?.let {
                    UiUtils.copyToClipboard(fragment.requireContext(), it)
                }
            }
            
            else -> {
                fragment.viewModel.handleCommentsAction(
                    context = fragment.requireContext(),
                    action = commentsAction,
                    themeParams = fragment.themeParams
                )
            }
        }
    }
}
