package com.dratemex.mobile.client.android.sapiMediaItemProvider.spec

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Optional instrumentation fields for a media item; every field defaults to null, and
 * customAnalytics defaults to an empty map.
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
) : Parcelable
