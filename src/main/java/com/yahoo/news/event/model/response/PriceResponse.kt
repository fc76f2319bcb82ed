/*
 * Carries a price's range, currency and value as nullable, unparsed strings.
 */
package com.yahoo.news.event.model.response

import com.yahoo.doubleplay.annotations.ApiSerializable

@ApiSerializable
data class PriceResponse(
    val range: String?,
    val currency: String?,
    val value: String?
)
