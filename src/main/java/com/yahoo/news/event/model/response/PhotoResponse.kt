/*
 * Holds one photo entry from an API response. Every field is an optional string, so any missing
 * value is null.
 */
package com.yahoo.news.event.model.response

import com.yahoo.doubleplay.annotations.ApiSerializable

@ApiSerializable
data class PhotoResponse(
    val url: String?,
    val width: String?,
    val height: String?,
    val ratio: String?,
    val orig: String?,
    val providerId: String?,
    val fu: String?,
    val fw: String?,
    val fh: String?
)
