package ai.zalvilix.wire.common.feed

import androidx.compose.foundation.lazy.LazyListState

/**
 * A paged list of items shown in a lazy list: refresh fetches again where the list stands,
 * reload starts it over.
 */
interface Feed<T> {
    val lazyListState: LazyListState

    suspend fun refresh()

    suspend fun reload()
}
