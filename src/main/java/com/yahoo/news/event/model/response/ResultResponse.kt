/*
 * Groups one result's type and meta with its item list; any of them may be null.
 */
package com.yahoo.news.event.model.response

import com.yahoo.doubleplay.annotations.ApiSerializable

@ApiSerializable
data class ResultResponse(
    val type: String?,
    val meta: MetaResponse?,
    val items: List<ItemResponse>?
)
