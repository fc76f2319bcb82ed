package com.quatador.mobile.ads.sponsoredmoments.models

/**
 * An ad with a video (its callers: `SMAdPlacement.waitUntilLoaded` waits until the
 * video is ready).
 */
interface VideoAd {
    val isVideoReady: Boolean
}
