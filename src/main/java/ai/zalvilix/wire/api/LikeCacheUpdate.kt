package ai.zalvilix.wire.api

import ai.zalvilix.wire.models.UserContentPost

/** Changes a cached post's likes by [countDelta] and marks whether the user likes it ([liked]). */
class LikeCacheUpdate(private val countDelta: Int, private val liked: Boolean) : (UserContentPost) -> UserContentPost {
    override fun invoke(post: UserContentPost) = post.copy(likes = post.likes + countDelta, liked = liked)
}
