/*
 * Top-level API-serializable response grouping one provider, its comics and strips, plus an
 * untyped, non-null error field.
 */
package com.yahoo.doubleplay.comics.entity

import com.yahoo.doubleplay.annotations.ApiSerializable

@ApiSerializable
data class ComicsResponseEntity(
    val provider: ComicProviderEntity,
    val comics: List<ComicEntity>,
    val comicStrips: List<ComicStripEntity>,
    val error: Any
)
