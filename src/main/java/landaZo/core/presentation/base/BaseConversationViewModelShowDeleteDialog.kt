/*
 * Callback bound to one comment. When called, it launches the view model's deleteComment for that
 * comment and returns without waiting for the deletion.
 */
package landaZo.core.presentation.base

import landaZo.core.domain.model.Comment

internal class BaseConversationViewModelShowDeleteDialog(
    private val baseConversationViewModel: BaseConversationViewModel,
    private val comment: Comment,
) : () -> Unit {
    override fun invoke() {
        baseConversationViewModel.launch {
            baseConversationViewModel.deleteComment(comment)
        }
    }
}
