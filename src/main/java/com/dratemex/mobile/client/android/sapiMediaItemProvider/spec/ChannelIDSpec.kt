/*
 * Describes a media by its channel id, as one of the parcelable kinds of IdentifierSpec.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.spec

import android.os.Parcel
import com.dratemex.mobile.client.android.mediaitemprovider.base.readWithCreator
import kotlinx.parcelize.Parcelize

/**
 * The Parcel constructor reads a whole ChannelIDSpec back and keeps only its channelId.
 */
@Parcelize
data class ChannelIDSpec(
        val channelId: String
) : IdentifierSpec {
    /** Reads the spec through its generated parcel form. */
    constructor(parcel: Parcel) : this(parcel.readWithCreator<ChannelIDSpec>().channelId)
}
