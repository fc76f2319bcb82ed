/*
 * A callable that reports its stored comment through the view model each time it is invoked.
 */
package landaZo.core.presentation.base

import landaZo.core.domain.model.Comment

internal class ShowReportDialogAction(
    private val model: BaseConversationViewModel,
    private val comment: Comment,
) : () -> Unit {
    override fun invoke() {
        model.reportComment(comment)
    }
}
