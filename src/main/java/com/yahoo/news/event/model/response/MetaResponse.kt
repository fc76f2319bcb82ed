/*
 * Holds search and page totals and a next marker, all as nullable strings.
 */
package com.yahoo.news.event.model.response

import com.yahoo.doubleplay.annotations.ApiSerializable

@ApiSerializable
data class MetaResponse(val searchTotal: String?, val pageTotal: String?, val next: String?)
