package com.google.android.exoplayer2.source.dash.manifest

/**
 * A holder class in its shrunk package; the privacy SDK's legal links fill it: [b] the privacy
 * dashboard link and [c] the manage-sell-info link.
 */
class PrivacyLegalLinks {
    @JvmField
    var b: String? = null

    @JvmField
    var c: String? = null
}
