/*
 * Top-level meta response: an optional name, title, subtitle and image, plus an ordered list of
 * meta entities that callers can reach only through a copy.
 */
package com.yahoo.doubleplay.stream.data.entity.meta.response

import com.yahoo.doubleplay.annotations.ApiSerializable
import com.yahoo.doubleplay.stream.data.entity.meta.MetaEntity

@ApiSerializable
data class MetaResponseBody(
    val name: String?,
    val title: String?,
    val subtitle: String?,
    val imageUrl: ImageUrlEntity?,
    private val module_order: List<MetaEntity>
) {
    /**
     * Returns a new ArrayList, so callers can reorder or edit it without changing this body's
     * list.
     */
    fun copyModuleOrder(): ArrayList<MetaEntity> = ArrayList(module_order)
}
