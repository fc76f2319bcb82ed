/*
 * API-serializable record of one comic strip, keyed by comicId, with title, date and image URL.
 */
package com.yahoo.doubleplay.comics.entity

import com.yahoo.doubleplay.annotations.ApiSerializable

@ApiSerializable
data class ComicStripEntity(
    val comicId: String,
    val title: String,
    val date: String,
    val imageUrl: String
)
