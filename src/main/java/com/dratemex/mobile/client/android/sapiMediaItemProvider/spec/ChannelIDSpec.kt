package com.dratemex.mobile.client.android.sapiMediaItemProvider.spec

import kotlinx.parcelize.Parcelize

/**
 * An [IdentifierSpec] which identifies a media by [channelId].
 */
@Parcelize
data class ChannelIDSpec(
        val channelId: String
) : IdentifierSpec
