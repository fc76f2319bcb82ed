package com.google.android.exoplayer2.source.dash.manifest

/**
 * A holder class in its shrunk package; the privacy SDK's legal links fill it: [dashboardLink] the privacy
 * dashboard link and [sellInfoLink] the manage-sell-info link.
 */
class PrivacyLegalLinks {
    @JvmField
    var dashboardLink: String? = null

    @JvmField
    var sellInfoLink: String? = null
}
