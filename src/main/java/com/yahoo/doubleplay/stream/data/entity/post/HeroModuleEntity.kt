/*
 * Describes how a hero module is shown: a dark background flag, a headline position and a type
 * string.
 */
package com.yahoo.doubleplay.stream.data.entity.post

import com.yahoo.doubleplay.annotations.ApiSerializable

@ApiSerializable
data class HeroModuleEntity(
        val darkBackground: Boolean,

        val headlinePosition: String,

        val type: String
)
