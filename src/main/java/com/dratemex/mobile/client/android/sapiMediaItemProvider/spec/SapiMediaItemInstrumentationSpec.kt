/*
 * Holds optional instrumentation values for a media item, such as ids, playlist data, request type
 * and custom analytics, in a parcelable form.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.spec

import android.os.Parcelable
import android.os.Parcel
import com.dratemex.mobile.client.android.mediaitemprovider.base.readWithCreator
import kotlinx.parcelize.Parcelize

/**
 * Every field has a default, so an empty spec has null strings and an empty analytics map.
 */
@Parcelize
data class SapiMediaItemInstrumentationSpec (
    val paId: String? = null,
    val playlistSection: String? = null,
    val playlistUuid: String? = null,
    val requestId: String? = null,
    val roomId: String? = null,
    val videoReqType: String? = null,
    val customAnalytics: Map<String, String> = mapOf()
) : Parcelable {
    /** Reads the spec through its generated parcel form. */
    constructor(parcel: Parcel) : this(parcel.readWithCreator<SapiMediaItemInstrumentationSpec>())
    /**
     * Copies each field of an instance read from the parcel, which lets the public Parcel
     * constructor delegate to the primary one.
     */
    private constructor(o: SapiMediaItemInstrumentationSpec) : this(o.paId, o.playlistSection, o.playlistUuid,
        o.requestId, o.roomId, o.videoReqType, o.customAnalytics)
}
