/*
 * Pairs a request's UUID with its status code, latency and optional decoded body; unlike the other
 * models, it is not serializable.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model

import java.util.UUID

data class TaboolaApiResult(
    val requestId: UUID,
    val statusCode: Int,
    val latency: Long,
    val error: com.facebook.imagepipeline.memory.r?,
    val taboolaApiResponse: TaboolaApiResponseBody?
)
