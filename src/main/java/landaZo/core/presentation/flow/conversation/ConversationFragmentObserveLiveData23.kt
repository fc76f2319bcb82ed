/*
 * Observes edit-comment events and opens the comment creation screen in edit mode. It gathers the
 * view model's comment info, reply context when the comment is a reply, and the comment's labels,
 * content and id, then starts the activity and replaces the transition animation.
 */
package landaZo.core.presentation.flow.conversation

import landaZo.core.Animations
import landaZo.core.data.remote.model.EditCommentInfo
import landaZo.core.data.remote.model.ReplyCommentInfo
import landaZo.core.domain.appenum.UserActionEventType
import landaZo.core.domain.model.Comment
import landaZo.core.presentation.flow.comment.CommentCreationActivity
import landaZo.core.utils.Event

internal class ConversationFragmentObserveLiveData23(private val fragment:ConversationFragment) :
    Function1<Event<Comment>, Unit> {
  override operator fun invoke(commentOrNull: Event<Comment>) {
    commentOrNull.value?.let { comment->
      val commentInfo = fragment.viewModel.createCommentInfo()
      // Reply context exists only when the comment has a parent, so a top-level comment passes
      // null. parentId prefers the thread's rootComment: a comment with parent B and root A
      // reports A.
      val replyCommentInfo = comment.parentId?.let { parentCommentId ->
        val parentComment = fragment.viewModel.conversationLiveData.value?.commentsMapper?.get(parentCommentId)
        ReplyCommentInfo(
            parentId = comment.rootComment ?: parentCommentId,
            conversationId = fragment.viewModel.conversationLiveData.value?.conversationId.orEmpty(),
            displayName = parentComment?.commentUser?.displayName ?: "Unknown name",
            text = parentComment?.content?.firstOrNull()?.text.orEmpty(),
            // Only set when the parent comment is itself a reply
            rootCommentId = parentComment?.parentId?.let { parentCommentId },
            depth = comment.depth)
      }
      val editComment = comment.let { EditCommentInfo (it.labels, it.content, it.id) }
      fragment.startActivity(
          CommentCreationActivity.newIntent(fragment.requireContext(), fragment.postId!!,
              UserActionEventType.EDIT_COMMENT, commentInfo, replyCommentInfo, editComment,
              fragment.openedByPublisher, fragment.themeParams, fragment.viewModel.options))
      fragment.requireActivity().overridePendingTransition(Animations.animation_enter, Animations.no_animation)
    }
  }
}
