package ai.zalvilix.wire.usercontent.links.feed

import ai.zalvilix.wire.models.UserContentPost

/** Hears what the user does with a post of the links feed. */
interface LinksFeedItemInteractionHandler {
    /** The user liked ([liked]) or unliked [post]. */
    fun notifyLikeChanged(post: UserContentPost, liked: Boolean)
}
