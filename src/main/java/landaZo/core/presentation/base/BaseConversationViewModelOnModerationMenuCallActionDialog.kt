/*
 * Callback bound to one comment that, when called with no arguments, asks the view model to show
 * the delete dialog for it.
 */
package landaZo.core.presentation.base

import landaZo.core.domain.model.Comment

internal class BaseConversationViewModelOnModerationMenuCallActionDialog(
    private val baseConversationViewModel: BaseConversationViewModel,
    private val comment: Comment,
) : () -> Unit {
    override fun invoke() {
        baseConversationViewModel.showDeleteDialog(comment)
    }
}
