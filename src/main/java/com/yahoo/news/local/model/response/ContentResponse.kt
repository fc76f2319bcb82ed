/*
 * Describes one content item with its type, identifiers, title, URL, summary and Long timestamps,
 * plus nested image list, provider, structured summary, audios, video and cover. Every field is
 * nullable, so callers must handle any of them being absent.
 */
package com.yahoo.news.local.model.response

import com.yahoo.doubleplay.annotations.ApiSerializable

@ApiSerializable
data class ContentResponse(
    val type: String?,
    val contentType: String?,
    val uuid: String?,
    val title: String?,
    val url: String?,
    val summary: String?,
    val publishedAt: Long?,
    val modifiedAt: Long?,
    val images: List<ImageResponse>?,
    val provider: ProviderResponse?,
    val structuredSummary: StructuredSummaryResponse?,
    val audios: List<AudioResponse>?,
    val video: VideoResponse?,
    val cover: CoverResponse?
)
