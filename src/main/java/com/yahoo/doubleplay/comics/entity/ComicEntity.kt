/*
 * API-serializable record describing one comic by id, name, logo and author.
 */
package com.yahoo.doubleplay.comics.entity

import com.yahoo.doubleplay.annotations.ApiSerializable

@ApiSerializable
data class ComicEntity(
    val id: String,
    val name: String,
    val logo: String,
    val author: String
)
