package com.dratemex.mobile.client.android.sapiMediaItemProvider.spec

import android.location.Location
import android.os.Parcel
import com.dratemex.mobile.client.android.mediaitemprovider.base.readWithCreator
import kotlinx.parcelize.Parcelize
import com.dratemex.mobile.client.android.mediaitemprovider.data.specs.MediaItemSpec
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItemInstrumentation
import java.net.URL

/**
 * A media item specification providing necessary information for
 * the SAPI SDK to fetch an experience.
 *
 * @param adDebug the ad debug option
 * @param aspectRatio the ratio of width over height for the video
 * @param customOptions custom options
 * @param experienceName The name of the experience.
 * @param experienceType the experience type
 * @param identifierSpec Defines how the SAPI SDK identifies a media.
 * @param location the location for the media
 * @param networkHeaders network headers
 * @param posterURL the url for the poster
 * @param sapiMediaItemInstrumentation - optional SapiMediaItem instrumentation information
 * @param mimeType the mime type
 */
@Parcelize
data class SapiMediaItemSpec(
    val adDebug: String?,
    val aspectRatio: Float,
    val customOptions: Map<String,String>,
    val experienceName: String,
    val experienceType: String?,
    val identifierSpec: IdentifierSpec,
    val location: Location?,
    val networkHeaders: Map<String,String>,
    val posterURL: URL?,
    val sapiMediaItemInstrumentation: SapiMediaItemInstrumentation?,
    val mimeType: String
) : MediaItemSpec {
    /** Reads the spec through its generated parcel form. */
    constructor(parcel: Parcel) : this(parcel.readWithCreator<SapiMediaItemSpec>())
    private constructor(o: SapiMediaItemSpec) : this(o.adDebug, o.aspectRatio, o.customOptions, o.experienceName,
        o.experienceType, o.identifierSpec, o.location, o.networkHeaders, o.posterURL, o.sapiMediaItemInstrumentation,
        o.mimeType)
}
