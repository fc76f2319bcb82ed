/*
 * Describes one topic to request by name, id, type and counts, and exposes only getType as an
 * accessor.
 */
package com.yahoo.doubleplay.stream.data.entity.blendedtopic

import com.yahoo.doubleplay.annotations.ApiSerializable

@ApiSerializable
data class TopicRequestEntity @JvmOverloads constructor(
    private val name: String?,
    private val id: String,
    private val type: String,
    private val streamCount: Int,
    private val storiesCount: Int = 0
) {
    fun getType() = type
}
