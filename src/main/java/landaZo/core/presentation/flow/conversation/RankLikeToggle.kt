/*
 * Handles the like toggle: the holder processes the like first, then the comment's rank stores
 * LIKE when on or NONE when off.
 */
package landaZo.core.presentation.flow.conversation

import landaZo.core.domain.appenum.LikeState
import landaZo.core.domain.model.Comment

private class RankLikeToggle(
    private val holder: ConversationAdapter.BaseViewHolder,
    private val comment: Comment
) : Function1<Boolean, Unit> {

    override fun invoke(toggledOn: Boolean) {
        holder.rootView
        holder.handleLike(comment)
        // No value is written when the comment has no rank.
        comment.rank?.rankedByCurrentUser = (if (toggledOn) LikeState.LIKE else LikeState.NONE).state
    }
}
