package ai.zalvilix.wire.common.session.cache

import ai.zalvilix.wire.api.CacheRollback
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.runtime.mutableStateMapOf

/** The cached models of one kind, by id; screens that read them follow their changes. */
open class ModelStore<T : Any> {
    val items: SnapshotStateMap<String, T> = mutableStateMapOf()

    /** The cached models by id. */
    val byId: Map<String, T> get() = items

    /** The cached comments by id, as the vote action reads them. */
    val comments: Map<String, T> get() = items

    /** The cached models by id, as the comment editor reads them. */
    val itemsById: Map<String, T> get() = items

    /**
     * Changes the cached model [id] by [update] at once, before the server has answered; the
     * returned handle changes it by [rollback] when the server refuses. A model that is not
     * cached is left alone both ways.
     */
    fun optimisticUpdate(id: String, update: (T) -> T, rollback: (T) -> T): CacheRollback {
        items[id]?.let { items[id] = update(it) }
        return CacheRollback { items[id]?.let { items[id] = rollback(it) } }
    }

    /** Changes the cached model [postId] as [optimisticUpdate] does. */
    fun beginUpdate(postId: String, snapshotUpdate: (T) -> T, rollbackUpdate: (T) -> T): CacheRollback =
        optimisticUpdate(postId, snapshotUpdate, rollbackUpdate)

    /** Prepares removing the cached model [id]; it stays cached until the returned handle removes it. */
    fun createCacheRemoval(id: String): CacheRemoval = CacheRemoval { items.remove(id) }
}

/** Removes a cached model once the server has agreed. */
fun interface CacheRemoval {
    fun remove()
}
