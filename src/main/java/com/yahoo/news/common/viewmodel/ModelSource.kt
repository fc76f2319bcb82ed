package com.yahoo.news.common.viewmodel

import kotlinx.coroutines.flow.Flow

/** A module of a stream (a header, the weather, events): its items as they load. Implementers give one of the two. */
interface ModelSource<T> {
    val stream: Flow<Resource<List<T>>> get() = stream()

    fun stream(): Flow<Resource<List<T>>> = stream
}
