/*
 * Wraps the nullable summaries list that ContentResponse exposes as structuredSummary.
 */
package com.yahoo.news.local.model.response

import com.yahoo.doubleplay.annotations.ApiSerializable

@ApiSerializable
data class StructuredSummaryResponse(
    val summaries: List<SummaryResponse>?
)
