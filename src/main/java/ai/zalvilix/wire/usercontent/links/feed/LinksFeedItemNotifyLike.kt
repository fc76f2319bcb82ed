/*
 * Waits 64 ms, then tells the interaction handler the post's liked state changed; cancellation
 * during the wait skips the notification.
 */
package ai.zalvilix.wire.usercontent.links.feed

import ai.zalvilix.wire.models.UserContentPost
import kotlinx.coroutines.delay

suspend fun notifyLikeAfterDelay(
    interactionHandler: LinksFeedItemInteractionHandler,
    post: UserContentPost,
    liked: Boolean
) {
    // Delay before calling the callback
    delay(timeMillis = 64L)
    interactionHandler.notifyLikeChanged(post, liked)
}
