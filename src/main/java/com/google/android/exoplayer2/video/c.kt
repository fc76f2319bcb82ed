package com.google.android.exoplayer2.video

/**
 * The app's own value under a shrunk name in ExoPlayer's video package: here the partner
 * information of an installed app that the analytics' PartnerManager reads, its partner id (a).
 */
class c {
    @JvmField
    var a: String? = null
}
