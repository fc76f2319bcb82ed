package ai.zalvilix.wire.common.session.cache

import ai.zalvilix.wire.R
import ai.zalvilix.wire.common.api.ApiClient
import ai.zalvilix.wire.emoji.EmojiDefinition
import ai.zalvilix.wire.models.ArticleComment
import ai.zalvilix.wire.models.User
import android.content.Context
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.squareup.moshi.Types
import java.io.File

/**
 * The models that a session keeps in memory for its screens: threads, users, the unseen message
 * counts of threads and the emoji picker's emojis. [save] writes them to [cacheFile].
 */
class ModelHolder(private val cacheFile: File? = null) {
    val threads = ThreadStore()

    /** The cached users, by id. */
    val users = ModelStore<User>()

    /** The article comments that the user's screens have loaded, by id. */
    val articleComments = ModelStore<ArticleComment>()

    /** How many messages of each thread (by id) the user has not seen. */
    val unseenThreadCountGroups: SnapshotStateMap<String, Long> = mutableStateMapOf()

    @JvmName("articleCommentStore")
    fun getArticleComments(): ModelStore<ArticleComment> = articleComments

    @JvmName("threadStore")
    fun getThreads(): ThreadStore = threads

    @JvmName("userStore")
    fun getUsers(): ModelStore<User> = users

    @JvmName("unseenCounts")
    fun getUnseenThreadCountGroups(): MutableMap<String, Long> = unseenThreadCountGroups

    /** Writes the cached threads, users and unseen counts to the cache file, as JSON. */
    fun save() {
        val file = cacheFile ?: return
        val models = mapOf("threads" to threads.items.toMap(), "users" to users.items.toMap(), "unseen" to unseenThreadCountGroups.toMap())
        file.parentFile?.mkdirs()
        file.writeText(ApiClient.moshi.adapter(Any::class.java).toJson(models))
    }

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
