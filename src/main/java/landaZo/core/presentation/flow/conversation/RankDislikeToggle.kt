/*
 * Handles the dislike toggle: the holder processes the dislike, then the comment's rank records
 * the new state.
 */
package landaZo.core.presentation.flow.conversation

import landaZo.core.domain.appenum.LikeState
import landaZo.core.domain.model.Comment

private class RankDislikeToggle(
    private val holder: ConversationAdapter.BaseViewHolder,
    private val comment: Comment
) : Function1<Boolean, Unit> {

    override fun invoke(toggledOn: Boolean) {
        holder.rootView
        // This runs before the rank is written, so the holder sees the comment's previous ranking.
        holder.handleDislike(comment)
        // On sets DISLIKE, off sets NONE; nothing is written when rank is null.
        comment.rank?.rankedByCurrentUser =
            (if (toggledOn) LikeState.DISLIKE else LikeState.NONE).state
    }
}
