package com.quatador.mobile.ads.sponsoredmoments.ui.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.quatador.mobile.ads.sponsoredmoments.R
import com.quatador.mobile.ads.sponsoredmoments.models.gam.SMGAMAd

/**
 * Binds a GAM display ad into its card (SMAdPlacement.inflateGamDisplayAdCard): the ad's banner
 * view goes into the card's ad layout.
 */
open class GamDisplayAdCardView(context: Context?) : View(context) {
    fun bindAd(ad: SMGAMAd, targetView: View) {
        val adView = ad.gamAdData.gamAd.gamAdView ?: return
        val layout = targetView.findViewById<FrameLayout>(R.id.gam_display_ad_layout) ?: return
        (adView.parent as? ViewGroup)?.removeView(adView)
        layout.removeAllViews()
        layout.addView(adView)
    }
}
