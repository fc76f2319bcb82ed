package ai.zalvilix.wire.common.session.cache

import ai.zalvilix.wire.api.CacheRollback
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.runtime.mutableStateMapOf

/** The cached models of one kind, by id; screens that read them follow their changes. */
open class ModelStore<T : Any> {
    val items: SnapshotStateMap<String, T> = mutableStateMapOf()

    /** The cached models by id. */
    val byId: Map<String, T> get() = items

    /**
     * Changes the cached model [id] by [update] at once, before the server has answered; the
     * returned handle changes it by [rollback] when the server refuses. A model that is not
     * cached is left alone both ways.
     */
    fun optimisticUpdate(id: String, update: (T) -> T, rollback: (T) -> T): CacheRollback {
        items[id]?.let { items[id] = update(it) }
        return CacheRollback { items[id]?.let { items[id] = rollback(it) } }
    }
}
