/*
 * Wraps an author that may be null, so a missing author stays null.
 */
package com.yahoo.doubleplay.stream.data.entity.post

import com.yahoo.doubleplay.annotations.ApiSerializable

@ApiSerializable
data class AuthorWrapperEntity(
        val author: AuthorEntity?
)
