package ai.zalvilix.wire.common.session

import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.snapshots.SnapshotStateMap

/** Models of one kind that the session has seen, by the id that [idOf] gives; screens follow the changes. */
class CachedModels<T>(private val idOf: (T) -> String) {
    val cache: SnapshotStateMap<String, T> = mutableStateMapOf()

    /** The models by id, as the screens that read one name them. */
    val entities: Map<String, T> get() = cache

    /** The models by id, as the highlight screens name them. */
    val byId: Map<String, T> get() = cache

    fun save(items: List<T>) {
        items.forEach { cache[idOf(it)] = it }
    }
}
