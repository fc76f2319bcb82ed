/*
 * Response model pairing a summary's type with its text value.
 */
package com.yahoo.news.local.model.response

import com.yahoo.doubleplay.annotations.ApiSerializable

@ApiSerializable
public data class SummaryResponse(
    val type: String?,
    val value: String?,
)
