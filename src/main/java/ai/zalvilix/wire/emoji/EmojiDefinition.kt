package ai.zalvilix.wire.emoji

import com.squareup.moshi.JsonClass

/**
 * Every field is required and non-null; parsing fails if any is absent or null.
 */
@JsonClass(generateAdapter = true)
data class EmojiDefinition(
    val slug: String,
    val name: String,
    val emoji: String
) {
    /** The emoji itself, as it is shown and sent. */
    val text: String get() = emoji
}
