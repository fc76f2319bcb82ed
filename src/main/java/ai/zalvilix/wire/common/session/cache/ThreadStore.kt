package ai.zalvilix.wire.common.session.cache

import ai.zalvilix.wire.models.Thread
import ai.zalvilix.wire.models.responses.ThreadResponse

/** The cached threads, by id. */
class ThreadStore : ModelStore<Thread>() {
    /** Puts the thread that [response] carries in place of the cached one. */
    fun update(response: ThreadResponse) {
        items[response.thread.id] = response.thread
    }

    /** Changes the cached thread [id] by [change]; a thread that is not cached is left alone. */
    fun update(id: String, change: (Thread) -> Thread) {
        items[id]?.let { items[id] = change(it) }
    }
}
