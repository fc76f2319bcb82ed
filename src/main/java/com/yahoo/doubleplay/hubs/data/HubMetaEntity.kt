/*
 * Holds the metadata for a hub: a required type plus an optional name, template type, title,
 * subtitle, hub id and image. It is parcelable and marked for API serialization.
 */
package com.yahoo.doubleplay.hubs.data

import com.yahoo.doubleplay.annotations.ApiSerializable
import com.yahoo.doubleplay.stream.data.entity.meta.MetaEntity
import com.yahoo.doubleplay.stream.data.entity.meta.response.ImageUrlEntity
import kotlinx.parcelize.Parcelize

@ApiSerializable
@Parcelize
data class HubMetaEntity(
    val name: String? = null,

    override val type: String,

    val templateType: String? = null,

    val title: String? = null,

    val subtitle: String? = null,

    val hubId: String? = null,

    val imageUrl: ImageUrlEntity? = null

) : MetaEntity
