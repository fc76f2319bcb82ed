package ai.zalvilix.wire.models.responses

/** Request body that sets a thread's avatar to an emoji. */
data class ThreadAvatarEmojiRequest(
    val emoji: String,
)
