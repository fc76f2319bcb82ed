package ai.zalvilix.wire.common.session.cache

import ai.zalvilix.wire.api.CacheRollback
import ai.zalvilix.wire.common.api.ApiRequest

/** Removes the cached model of [removal] once this request succeeds; a failure leaves it cached. */
fun <T> ApiRequest<T>.removeOnSuccess(removal: CacheRemoval) = observe(onSuccess = { removal.remove() })

/** Puts back the rollback value of [transaction] when this request fails; a success keeps its change. */
fun <T> ApiRequest<T>.rollbackOnFailure(transaction: CacheTransaction<*>) = observe(onError = { transaction.rollback() })

/** Undoes the cache change of [transaction] when this request fails; a success keeps it. */
fun <T> ApiRequest<T>.bind(transaction: CacheRollback) = observe(onError = { transaction.rollback() })
