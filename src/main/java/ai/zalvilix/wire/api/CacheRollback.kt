package ai.zalvilix.wire.api

/** Undoes a change made to a cached model before the server confirmed it. */
fun interface CacheRollback {
    fun rollback()
}
