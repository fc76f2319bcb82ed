/*
 * Holds one nullable audio id; ContentResponse lists these under audios.
 */
package com.yahoo.news.local.model.response

import com.yahoo.doubleplay.annotations.ApiSerializable

@ApiSerializable
data class AudioResponse(
    val id: String?
)
