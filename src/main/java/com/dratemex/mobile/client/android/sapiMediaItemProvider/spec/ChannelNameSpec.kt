/*
 * Describes a media by its channel name, as one of the parcelable kinds of IdentifierSpec.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.spec

import android.os.Parcel
import com.dratemex.mobile.client.android.mediaitemprovider.base.readWithCreator
import kotlinx.parcelize.Parcelize

/**
 * The Parcel constructor reads a whole ChannelNameSpec back and copies only its channelName field.
 */
@Parcelize
data class ChannelNameSpec(
        val channelName: String
) : IdentifierSpec {
    /** Reads the spec through its generated parcel form. */
    constructor(parcel: Parcel) : this(parcel.readWithCreator<ChannelNameSpec>().channelName)
}
