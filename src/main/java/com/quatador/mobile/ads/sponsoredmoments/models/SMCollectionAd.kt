package com.quatador.mobile.ads.sponsoredmoments.models

import android.view.View
import android.widget.TextView
import com.quatador.mobile.ads.sponsoredmoments.R
import com.quatador.mobile.ads.sponsoredmoments.ui.SMAdPlacement

/** Binds a collection ad into its moments card (SMAdPlacement.bindAdContent, COLLECTION_AD). */
object SMCollectionAd {
    /** Title, sponsor, text and call to action of [ad] into [view]; the call to action is the ad click. */
    @JvmStatic
    fun bind(view: View?, ad: CollectionAd?, placement: SMAdPlacement) {
        if (view == null || ad == null) return
        view.findViewById<TextView>(R.id.sponsored_moments_ad_title)?.text = ad.headline
        view.findViewById<TextView>(R.id.sponsored_moments_ad_sponsor)?.text = ad.getSponsorName()
        view.findViewById<TextView>(R.id.sponsored_moments_ad_desc)?.text = ad.subtitle ?: ad.getSummary()
        view.findViewById<TextView>(R.id.sponsored_moments_cta)?.apply {
            if (!ad.callToAction.isNullOrEmpty()) text = ad.callToAction
            setOnClickListener { placement.performClick() }
        }
    }
}
