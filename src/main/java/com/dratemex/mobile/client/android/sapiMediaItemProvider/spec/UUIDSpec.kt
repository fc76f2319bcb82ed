package com.dratemex.mobile.client.android.sapiMediaItemProvider.spec

import android.os.Parcel
import com.dratemex.mobile.client.android.mediaitemprovider.base.readWithCreator
import kotlinx.parcelize.Parcelize

/**
 * A [IdentifierSpec] which specifies the SAPI SDK should identify a media by [uuid].
 */

@Parcelize
data class UUIDSpec(
        val uuid: String?,
        val videoAnnotationType: String
) : IdentifierSpec {
    /** Reads the spec through its generated parcel form. */
    constructor(parcel: Parcel) : this(parcel.readWithCreator<UUIDSpec>())
    private constructor(o: UUIDSpec) : this(o.uuid, o.videoAnnotationType)
}
