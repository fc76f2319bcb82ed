/*
 * Holds one nullable integer count of links for a post.
 */
package com.yahoo.doubleplay.stream.data.entity.post

import com.yahoo.doubleplay.annotations.ApiSerializable

@ApiSerializable
data class CommerceAffiliateStatEntity(
        val yahooLinkCount: Int?
)
