package com.dratemex.mobile.client.android.sapiMediaItemProvider.spec

import kotlinx.parcelize.Parcelize

/**
 * An [IdentifierSpec] which identifies a media by [channelName].
 */
@Parcelize
data class ChannelNameSpec(
        val channelName: String
) : IdentifierSpec
