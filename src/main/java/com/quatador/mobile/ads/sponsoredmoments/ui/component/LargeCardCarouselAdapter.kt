package com.quatador.mobile.ads.sponsoredmoments.ui.component

import android.content.Context
import android.view.ViewGroup
import com.quatador.mobile.ads.sponsoredmoments.config.SMAdPlacementConfig
import com.quatador.mobile.ads.sponsoredmoments.models.CollectionAd

/**
 * Pages of the horizontal static carousel in a large card: like the graphical carousel, with each
 * page narrower than the pager so the next one peeks in.
 */
class LargeCardCarouselAdapter(
    context: Context,
    assets: List<CollectionAd.CarouselAsset>,
    ad: CollectionAd,
    config: SMAdPlacementConfig?,
    adContainer: ViewGroup?
) : GraphicalCarouselAdapter(context, assets, ad, config, adContainer) {
    override fun getPageWidth(position: Int): Float = PAGE_WIDTH

    companion object {
        private const val PAGE_WIDTH = 0.85f
    }
}
