package com.dratemex.mobile.client.android.sapiMediaItemProvider.spec

import kotlinx.parcelize.Parcelize

/**
 * A [IdentifierSpec] which specifies the SAPI SDK should identify a media by [uuid].
 */

@Parcelize
data class UUIDSpec(
        val uuid: String?,
        val videoAnnotationType: String
) : IdentifierSpec
