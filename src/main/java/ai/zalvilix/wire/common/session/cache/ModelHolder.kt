package ai.zalvilix.wire.common.session.cache

import ai.zalvilix.wire.R
import ai.zalvilix.wire.common.api.ApiClient
import ai.zalvilix.wire.emoji.EmojiDefinition
import android.content.Context
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.squareup.moshi.Types

/** The models that a session keeps in memory for its screens: threads and the emoji picker's emojis. */
class ModelHolder {
    val threads = ThreadStore()

    private val sections = mutableStateOf<Map<String, List<EmojiDefinition>>>(emptyMap())

    /** The emojis that the picker offers, by section title in the order of the emoji list. */
    val emojisBySection: Map<String, List<EmojiDefinition>> get() = sections.value

    /** How often the user picked each emoji. */
    val emojiMostUsed: SnapshotStateMap<String, Int> = mutableStateMapOf()

    /** Reads the emoji list that ships with the app (res/raw/emojis.json: section title to emojis). */
    fun loadEmojisBySection(context: Context) {
        val type = Types.newParameterizedType(
            Map::class.java,
            String::class.java,
            Types.newParameterizedType(List::class.java, EmojiDefinition::class.java),
        )
        val json = context.resources.openRawResource(R.raw.emojis).bufferedReader().use { it.readText() }
        sections.value = LinkedHashMap(ApiClient.moshi.adapter<Map<String, List<EmojiDefinition>>>(type).fromJson(json).orEmpty())
    }
}
