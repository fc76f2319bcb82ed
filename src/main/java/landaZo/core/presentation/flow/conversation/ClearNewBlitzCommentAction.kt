/*
 * A callback that clears the comment's newBlitzComment flag directly on the model, without going
 * through any adapter.
 */
package landaZo.core.presentation.flow.conversation

import landaZo.core.domain.model.Comment

private class ClearNewBlitzCommentAction(
    private val comment: Comment
) : Function0<Unit> {

    override fun invoke() {
        comment.newBlitzComment = false
    }
}
