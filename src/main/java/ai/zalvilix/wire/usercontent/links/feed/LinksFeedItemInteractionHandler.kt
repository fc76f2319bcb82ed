package ai.zalvilix.wire.usercontent.links.feed

import ai.zalvilix.wire.common.api.ApiError
import ai.zalvilix.wire.common.session.UserSession
import ai.zalvilix.wire.models.User
import ai.zalvilix.wire.models.UserContentPost

/** Hears what the user does with a post of the links feed. */
interface LinksFeedItemInteractionHandler {
    /** The session of the feed's user, whose requests and cached posts the handler uses. */
    val session: UserSession

    /** The feed's user. */
    val currentUser: User

    /** A request about a post failed with [error]. */
    fun onError(error: ApiError)

    /** The user liked ([liked]) or unliked [post]. */
    fun notifyLikeChanged(post: UserContentPost, liked: Boolean)
}
