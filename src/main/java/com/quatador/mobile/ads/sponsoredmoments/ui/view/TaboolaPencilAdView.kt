package com.quatador.mobile.ads.sponsoredmoments.ui.view

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.media3.exoplayer.audio.PlacementViewOptions
import com.quatador.mobile.ads.sponsoredmoments.R
import com.quatador.mobile.ads.sponsoredmoments.fetcher.SMAdFetcher
import com.quatador.mobile.ads.sponsoredmoments.models.SMAd
import com.quatador.mobile.ads.sponsoredmoments.ui.SponsoredMomentsMarker

/**
 * A Taboola pencil ad: one line of ad text in the pencil card (used by `SponsoredMomentsAdContainer.inflateTaboolaPencilAd`,
 * which builds it with the Taboola load
 * status, the placement's options, the slot's position and the classic Taboola view, if any). The
 * line is the ad's headline with its sponsor; a tap is the ad's click. Without an ad, or while the
 * load failed, the card is hidden.
 */
class TaboolaPencilAdView(
    context: Context,
    private val status: SMAdFetcher.AdFetchedStatus,
    private val options: PlacementViewOptions?,
    private val position: Int,
    private val classicView: SponsoredMomentsMarker?
) : View(context) {

    fun bindAd(container: ViewGroup?, ad: SMAd?, layout: View): View {
        if (ad == null || status == SMAdFetcher.AdFetchedStatus.FAILED) {
            layout.visibility = View.GONE
            return layout
        }
        val frame = layout.findViewById<FrameLayout?>(R.id.display_ad_container)
            ?: (layout as? FrameLayout) ?: return layout
        frame.removeAllViews()
        val line = TextView(context)
        val headline = ad.headline ?: ad.title
        val sponsor = ad.getSponsorName()
        line.text = if (TextUtils.isEmpty(sponsor)) headline else "$headline · $sponsor"
        line.maxLines = 1
        line.ellipsize = TextUtils.TruncateAt.END
        line.setOnClickListener { ad.handleClick() }
        frame.addView(line)
        layout.visibility = View.VISIBLE
        return layout
    }
}
