/*
 * Records a read post by its ID and timestamp; Java callers may omit isTopStory, which defaults to
 * false.
 */
package com.yahoo.doubleplay.stream.data.entity.post

import com.yahoo.doubleplay.annotations.ApiSerializable

@ApiSerializable
data class ReadPostEntity @JvmOverloads constructor(
    val id: String?,

    val timestamp: Long,

    // Kept locally only, not serialized
    @Transient
    val isTopStory: Boolean = false
)
