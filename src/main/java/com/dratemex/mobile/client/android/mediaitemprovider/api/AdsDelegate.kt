package com.dratemex.mobile.client.android.mediaitemprovider.api

import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem

/**
 * Handles the ad events of a media item's ad breaks; a media item without ads has none.
 */
interface AdsDelegate {
    fun handleAdBreak(mediaItem: MediaItem<*, *, *, *, *, *>, adEvent: AdEvent) {}

    fun handleNoAd(mediaItem: MediaItem<*, *, *, *, *, *>) {}

    fun handleImaVastTimeOut(mediaItem: MediaItem<*, *, *, *, *, *>, adErrorEvent: AdErrorEvent) {}
}
