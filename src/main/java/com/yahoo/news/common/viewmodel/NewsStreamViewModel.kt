package com.yahoo.news.common.viewmodel

import kotlinx.coroutines.flow.Flow

/** A paged stream of items that the user can refresh and scroll for more of. */
interface NewsStreamViewModel<T> {
    val stream: Flow<Resource<List<T>>>

    fun refresh()

    fun loadMore()
}
