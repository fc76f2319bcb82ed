/*
 * Converts the conversation service's remote models into the SDK's domain models through nested
 * mapper objects that hold no state. CommentMapper maps each content part through ContentMapper
 * and the comment's writer through UserMapper. addComments flattens a comment tree into one map
 * keyed by id. An unsupported content part is dropped on its own. A comment left with none of its
 * parts throws, and addComments then skips it together with all its replies.
 */
package landaZo.core.data.remote

import landaZo.core.data.remote.model.CommentRemote
import landaZo.core.data.remote.model.ContentRemote
import landaZo.core.data.remote.model.ContentRemoteType
import landaZo.core.data.remote.model.UserRemote
import landaZo.core.domain.appenum.CommentStatus
import landaZo.core.domain.appenum.ContentType
import landaZo.core.domain.exceptions.CommentTypeNotSupprotedException
import landaZo.core.domain.exceptions.ContentTypeNotSupportedException
import landaZo.core.domain.model.Comment
import landaZo.core.domain.model.CommentLabels
import landaZo.core.domain.model.Content
import landaZo.core.domain.model.Rank
import landaZo.core.domain.model.User

/**
 * Turns the conversation service's models into the SDK's own.
 */
object RemoteMappers {

    object UserMapper {
        fun map(user: UserRemote) = User(
            displayName = user.displayName,
            id = user.id,
            imageId = user.imageId,
            isAdmin = user.isAdmin,
            isModerator = user.isModerator,
            isSuperAdmin = user.isSuperAdmin,
            isJournalist = user.isJournalist,
            online = user.online,
            isRegistered = user.registered,
            username = user.userName,
            isSelected = false,
            isMuted = user.isMuted,
            ssoPrimaryKey = user.ssoPrimaryKey,
            ssoData = user.ssoData?.let { User.SsoData(it.isSubscriber) }
        )

        fun mapUserObject(user: UserRemote) = map(user)
    }

    /**
     * Each indexes entry becomes a pair of its first two numbers, so [3, 9] gives 3 to 9. An entry
     * with fewer than two numbers throws IndexOutOfBoundsException, which nothing here catches.
     */
    object ContentMapper {
        /** Video content has no type here and throws [ContentTypeNotSupportedException]. */
        fun map(content: ContentRemote) = Content(
            id = content.id,
            type = when (content.type) {
                // A null type, which Gson gives for a missing or unknown type string, falls to the
                // else branch together with VIDEO. Both cases throw, with the message "null" or
                // "VIDEO" respectively.
                ContentRemoteType.TEXT -> ContentType.TEXT
                ContentRemoteType.IMAGE -> ContentType.IMAGE
                ContentRemoteType.ANIMATION -> ContentType.ANIMATION
                ContentRemoteType.PREVIEW_LINK -> ContentType.PREVIEW_LINK
                ContentRemoteType.USER_MENTION -> ContentType.USER_MENTION
                else -> throw ContentTypeNotSupportedException(content.type.toString())
            },
            text = content.text,
            imageId = content.imageId,
            originalWidth = content.originalWidth,
            originalHeight = content.originalHeight,
            originalUrl = content.originalUrl,
            title = content.title,
            description = content.description,
            url = content.url,
            indexes = content.indexes?.map { it[0] to it[1] }
        )
    }

    object CommentMapper {
        /** A comment none of whose content has a type here throws [CommentTypeNotSupprotedException]. */
        fun map(comment: CommentRemote): Comment {
            // Each part is mapped on its own, so one unsupported part drops out without failing
            // the comment. For example, content [text, video] maps to [text].
            val content = comment.content.mapNotNull {
                try {
                    ContentMapper.map(it)
                } catch (e: ContentTypeNotSupportedException) {
                    null
                }
            }
            // This throws only when the comment had parts and lost all of them. A comment that
            // arrives with an empty content list maps to a comment with no content.
            if (content.isEmpty() && comment.content.isNotEmpty()) {
                throw CommentTypeNotSupprotedException(comment.id)
            }
            // The user is looked up by userId in the comment's own users map; without a match it
            // is null. replies keeps only the child ids, and rank and labels are built only when
            // present.
            return Comment(
                content = content,
                deleted = comment.deleted,
                edited = comment.edited,
                depth = comment.depth,
                hasNextReplies = comment.hasNext,
                id = comment.id,
                offset = comment.offset,
                parentId = comment.parentId,
                rank = comment.rank?.let { Rank(it.rankedByCurrentUser, it.ranksDown, it.ranksUp) },
                replies = comment.replies?.map { it.id },
                repliesCount = comment.repliesCount,
                totalRepliesCount = comment.totalRepliesCount,
                rootComment = comment.rootComment,
                status = CommentStatus.fromValue(comment.status),
                time = comment.time,
                userId = comment.userId,
                writtenAt = comment.writtenAt,
                published = comment.published,
                user = comment.users.orEmpty()[comment.userId]?.let { UserMapper.map(it) },
                labels = comment.additionalData?.labels?.let { CommentLabels(it.section, it.ids) }
            )
        }

        fun mapCommentObject(comment: CommentRemote) = map(comment)
    }

    /**
     * Puts each comment, then its replies depth first, into [comments] under its id; comments of
     * an unsupported type are left out.
     */
    fun List<CommentRemote>.addComments(comments: LinkedHashMap<String, Comment>) {
        // Parents go in before their replies. For A with replies A1 and A2, where A1 has reply
        // A1a, the keys read A, A1, A1a, A2. If a comment's id is already a key, its value is
        // replaced but its first position is kept.
        forEach { remote ->
            try {
                comments[remote.id] = CommentMapper.map(remote)
            } catch (e: CommentTypeNotSupprotedException) {
                return@forEach
            }
            remote.replies?.addComments(comments)
        }
    }
}
