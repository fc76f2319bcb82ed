/*
 * Posts a new comment or a reply, then prepares the returned Comment for local display. The
 * display name is picked first from the registration state, the saved guest nickname and the typed
 * nickname. That name goes into the request metadata and onto the comment's user. Once the
 * repository returns the comment, local fields such as depth, parent, time and rank are filled in.
 * It is then added as a reply or as a root comment, depending on whether the reply info has a
 * parent id.
 */
package landaZo.core.domain.usecase

import base.UseCase
import preferences.SharedPreferencesProvider
import media.Gif
import repository.CommentRepository
import landaZo.core.data.remote.model.ContentType
import landaZo.core.data.remote.model.GifContentType
import landaZo.core.data.remote.model.MetaData
import landaZo.core.data.remote.model.Reply
import landaZo.core.data.remote.model.ReplyCommentInfo
import landaZo.core.data.remote.model.TextContentType
import landaZo.core.data.remote.model.requests.CreateCommentRequest
import landaZo.core.domain.appenum.UserRegistrationState
import landaZo.core.domain.model.AdditionalCommentData
import landaZo.core.domain.model.Comment
import landaZo.core.domain.model.CommentLabels
import landaZo.core.domain.model.Rank
import landaZo.core.domain.model.User

internal class CreateOrReplyCommentUseCase internal constructor(private val commentRepository: CommentRepository,
                                       private val sharedPreferencesProvider: SharedPreferencesProvider): UseCase<CreateOrReplyCommentUseCase.CreateCommentParams, Comment> (){

    class CreateCommentParams(val conversationId: String?, val message: String, val user: User?,
                                   val guestNickname: String?, val gif: Gif?, val registrationState: UserRegistrationState?,
                                   val replyCommentInfo: ReplyCommentInfo?, val labels: CommentLabels?)

    override suspend fun execute(params: CreateCommentParams): Comment {
        /**
         * The branches are only evaluated when a user is given; with no user, the request carries
         * an empty display name. For GUEST_CAN_POST, a saved non-empty nickname wins. For
         * GUEST_CAN_POST_WITH_NICKNAME, the typed nickname is used unless it is null or empty. For
         * example, GUEST_CAN_POST_WITH_NICKNAME with guestNickname "" keeps the user's own display
         * name.
         */
        val user = params.user?.copy(displayName = when {

            params.registrationState == UserRegistrationState.GUEST_CAN_POST
                    && sharedPreferencesProvider.getSavedGuestNickname().isNotEmpty() -> {

                sharedPreferencesProvider.getSavedGuestNickname()
            }

            params.registrationState == UserRegistrationState.GUEST_CAN_POST_WITH_NICKNAME ->
                if (params.guestNickname.isNullOrEmpty()) params.user.displayName else params.guestNickname

            else -> params.user.displayName
        })

        val parentId = params.replyCommentInfo?.parentId
        val replyConversationId = params.replyCommentInfo?.conversationId
        /**
         * Text is added before the GIF; an empty message with no GIF leaves this list empty.
         */
        val content: MutableList<ContentType> = mutableListOf()

        if (params.message.isNotEmpty()) {
            content.add(TextContentType(text = params.message))
        }

        params.gif?.let {
            content.add(GifContentType(originalUrl = it.originalUrl, originalHeight = it.originalHeight,
                originalWidth = it.originalWidth, previewUrl = it.previewUrl,
                previewHeight = it.previewHeight, previewWidth = it.previewWidth))
        }

        /**
         * id and conversationId come from the reply info and are both null for a root comment.
         */
        val postCommentRequest = CreateCommentRequest(
            id = parentId,
            conversationId = replyConversationId,
            content = content,
            metadata = MetaData(displayName = user?.displayName ?: "",
                reply = params.replyCommentInfo?.replyToId?.let { Reply(it) }),
            additionalData = params.labels?.let {
                AdditionalCommentData(it)
            }
        )

        /**
         * The fields below are set locally after the response, overwriting whatever the repository
         * returned for them.
         */
        val comment = commentRepository.createComment(params.conversationId, postCommentRequest)

        params.replyCommentInfo?.parentId?.let { rootId ->
            comment.rootComment = rootId
        }

        params.user?.id?.let {
            comment.userId = it
        }
        /**
         * A reply points at the comment it answers, falling back to the thread's parent id; this
         * is null for a root comment.
         */
        comment.parentId = params.replyCommentInfo?.replyToId ?: params.replyCommentInfo?.parentId
        /**
         * Seconds since the epoch, from the device clock.
         */
        comment.writtenAt = System.currentTimeMillis() / 1000L
        /**
         * Root comments, and replies with no level given, get depth 0.
         */
        comment.depth = params.replyCommentInfo?.commentLevel ?: 0
        comment.rank = Rank(0, 0, 0)
        /**
         * Ensures an empty, non-null replies list when the response had none.
         */
        if (comment.replies == null) {
            comment.replies = ArrayList()
        }
        comment.parentUserName = params.replyCommentInfo?.commentCreatorName
        comment.commentUser = user
        comment.labels = params.labels

        /**
         * An auto-rejected comment is still returned to the caller, but it is not inserted
         * locally.
         */
        if(!comment.isAutoRejected) {
            if (params.replyCommentInfo?.parentId != null) {
                commentRepository.replyToComment(params.conversationId, comment)
            } else {
                commentRepository.addRootComment(params.conversationId, comment)
            }
        }

        return comment
    }
}
