package ai.zalvilix.wire.common.session

import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.snapshots.SnapshotStateMap

/** Models of one kind that the session has seen, by the id that [idOf] gives; screens follow the changes. */
class CachedModels<T>(private val idOf: (T) -> String) {
    val cache: SnapshotStateMap<String, T> = mutableStateMapOf()

    fun save(items: List<T>) {
        items.forEach { cache[idOf(it)] = it }
    }
}
