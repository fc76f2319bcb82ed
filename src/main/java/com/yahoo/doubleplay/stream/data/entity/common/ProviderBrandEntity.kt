package com.yahoo.doubleplay.stream.data.entity.common

import com.yahoo.doubleplay.annotations.ApiSerializable

/**
 * Provider brand
 */
@ApiSerializable
data class ProviderBrandEntity(
    val id: String?,
    val brandId: String?,
    val displayName: String?,
    val description: String?,
    val state: String?,
    val secondaryTypes: List<String>?,
    val socialAliases: List<SocialAliasEntity>?,
    val callToActionEnabled: Boolean?,
    val callToActions: List<CallToActionEntity>?,
    val brandTheme: Map<String, Any>?,
    val sameAsAuthor: Boolean?,
    val isCreator: Boolean?,
    val logoImage: ImageEntity?,
    val coverImage: ImageEntity?,
    val brandUrl: BrandUrlEntity?
)
