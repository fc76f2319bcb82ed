package landaZo.core.presentation.base

import landaZo.core.domain.model.Comment

/**
 * A callback bound to one comment at construction, so every invoke acts on that same comment.
 */
internal class ShowMuteDialogAction(
    private val model: BaseConversationViewModel,
    private val comment: Comment,
) : () -> Unit {
    override fun invoke() {
        // Mutes the comment's author; does nothing when the comment has no user id
        model.muteComment(comment)
    }
}
