package ai.zalvilix.wire.api

/** Undoes a change made to a cached model before the server confirmed it. */
fun interface CacheRollback {
    fun rollback()
}

/** Puts back the value that [transaction] holds as its version [rollback]. */
fun CacheRollback(transaction: ai.zalvilix.wire.common.session.cache.CacheTransaction<*>, rollback: Int): CacheRollback =
    CacheRollback { transaction.restore(rollback) }
