package landaZo.core.data.remote

import landaZo.core.data.remote.model.PostsRemote
import landaZo.core.data.remote.model.UserRemote
import landaZo.core.domain.model.Post
import landaZo.core.domain.model.PostReply
import landaZo.core.domain.model.PostType

/** Turns one item of a user's activity page into the post that the profile lists. */
internal object PostMapper {
    /**
     * The item's last message is the post: its text parts joined, on the conversation's article.
     * The page names messages, not the users they answer, so a reply carries no replied-to name.
     * An item without messages gives null.
     */
    fun map(post: PostsRemote.Items, users: Map<String, UserRemote>): Post? {
        val message = post.data.messages.lastOrNull() ?: return null
        val type = when (message.type) {
            "comment" -> PostType.COMMENT
            "reply" -> PostType.REPLY
            else -> PostType.UNKNOWN
        }
        return PostReply(
            type = type,
            time = message.time,
            comment = message.content.joinToString(" ") { it.text },
            articleDescription = post.data.conversation.title,
            articleImageUrl = post.data.conversation.thumbnailUrl,
            replyToUserName = null
        )
    }
}
