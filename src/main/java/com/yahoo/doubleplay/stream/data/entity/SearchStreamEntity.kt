/*
 * Models a search response whose items and metadata sit under data.search, and exposes them
 * through two flattening getters.
 */
package com.yahoo.doubleplay.stream.data.entity

import com.yahoo.doubleplay.annotations.ApiSerializable

@ApiSerializable
data class SearchStreamEntity(
    private val data: Data?
) {
    /**
     * If data or search is missing, the safe calls give null instead of throwing, and a missing
     * items value is also returned as null.
     */
    fun getItems(): StreamEntity.StreamItems? = data?.getSearch()?.getItems()

    fun getMetadata(): StreamEntity.StreamMetadata? = data?.getSearch()?.getMeta()

    @ApiSerializable
    data class Data(
        private val search: Search?
    ) {
        fun getSearch() = search
    }

    @ApiSerializable
    data class Search(
        private val items: StreamEntity.StreamItems?,
        private val meta: StreamEntity.StreamMetadata?
    ) {
        fun getItems() = items

        fun getMeta() = meta
    }
}
