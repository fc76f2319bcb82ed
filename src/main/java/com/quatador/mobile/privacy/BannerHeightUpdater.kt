/*
 * Stores a changed banner height on the view and requests layout; an unchanged height does
 * nothing.
 */
package com.quatador.mobile.privacy

internal class BannerHeightUpdater(private val view: PrivacyBannerView) : (Int) -> Unit {
    override fun invoke(bannerHeight: Int) {
        if (bannerHeight == view.bannerHeight) return
        view.bannerHeight = bannerHeight
        view.requestLayout()
    }
}
