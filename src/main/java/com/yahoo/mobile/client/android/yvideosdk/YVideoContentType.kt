package com.yahoo.mobile.client.android.yvideosdk

import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem

/** The kind of content that a toolbox plays, as its instrumentation names it: "live" or "clip". */
object YVideoContentType {
    const val LIVE = "live"
    const val CLIP = "clip"

    /** A SAPI item with a live state is "live"; everything else, and no item, is a "clip". */
    @JvmStatic
    fun resolve(item: SapiMediaItem?, durationInSeconds: Long, experienceName: String?): String {
        return if (item != null && !item.liveState.isNullOrEmpty()) LIVE else CLIP
    }
}
