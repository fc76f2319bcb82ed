/*
 * Holds two non-null strings, the site attribute and space ID, for ad metadata.
 */
package com.yahoo.doubleplay.stream.data.entity.post

import com.yahoo.doubleplay.annotations.ApiSerializable

@ApiSerializable
data class AdMetaEntity(
        val siteAttribute: String,

        val spaceId: String
)
