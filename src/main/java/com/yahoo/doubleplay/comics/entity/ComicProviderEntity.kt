/*
 * API-serializable record for a comics provider: its name, logo and url.
 */
package com.yahoo.doubleplay.comics.entity

import com.yahoo.doubleplay.annotations.ApiSerializable

@ApiSerializable
data class ComicProviderEntity(
    val name: String,
    val logo: String,
    val url: String
)
