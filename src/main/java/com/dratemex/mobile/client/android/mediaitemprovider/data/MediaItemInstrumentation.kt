package com.dratemex.mobile.client.android.mediaitemprovider.data

import android.os.Parcelable

/**
 * Parcelable instrumentation data attached to a media item identifier.
 */
interface MediaItemInstrumentation : Parcelable {

    /**
     * Get the videoReqType for the [MediaItem]
     *
     * @return the video request type
     */
    val videoReqType: String?
}
