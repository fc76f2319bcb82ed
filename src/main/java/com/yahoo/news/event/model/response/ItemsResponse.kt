/*
 * Wraps a nullable list of result entries in one value.
 */
package com.yahoo.news.event.model.response

import com.yahoo.doubleplay.annotations.ApiSerializable

@ApiSerializable
data class ItemsResponse(val result: List<ResultResponse>?)
