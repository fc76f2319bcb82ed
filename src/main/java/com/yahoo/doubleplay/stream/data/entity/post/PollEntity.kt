/*
 * Identifies a poll by a single non-null string ID.
 */
package com.yahoo.doubleplay.stream.data.entity.post

import com.yahoo.doubleplay.annotations.ApiSerializable

@ApiSerializable
data class PollEntity(
        val id: String
)
