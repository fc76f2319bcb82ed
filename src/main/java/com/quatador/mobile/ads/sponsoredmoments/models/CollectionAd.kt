package com.quatador.mobile.ads.sponsoredmoments.models

import android.view.View
import com.quatador.mobile.ads.sponsoredmoments.beacons.QuartileVideoBeacon
import com.quatador.mobile.ads.sponsoredmoments.deals.AdDealSet

/**
 * A collection ad (its callers: `SMAdPlacement` and `CollectionPostTapActivity`): a
 * large card that is a carousel, a full-screen collection or a 3D HTML card, with its assets, its
 * deal and deal timer, and the items its post-tap screen lists. Each item is reported once when it
 * comes into view, and the ad's impression is sent with the first.
 */
open class CollectionAd : SMAd(), CollectionData {
    var quartileVideoBeacon: QuartileVideoBeacon? = null
    var isCarousel = false
    var isCollectionsAd = false
    var isHtml3DAd = false
    var isLargeCardCarouselAd = false
    var isCarouselAd = false
    var carouselAssets: List<CarouselAsset> = emptyList()
    var largeCardImageUrl: String? = null
    var html3DUrl: String? = null
    var subtitle: String? = null
    var deal: AdDealSet? = null
    var dealTimestamp: Long? = null
    val visibleItems = LinkedHashSet<Int>()

    init {
        isCollectionAd = true
    }

    /** One page of a carousel: its image, text and landing URL. */
    class CarouselAsset(
        val imageUrl: String?,
        val headline: String?,
        val clickUrl: String?
    )

    override fun onItemVisible(position: Int) {
        visibleItems.add(position)
    }

    /** An item's view came into view: the ad counts as seen. */
    fun onViewVisible(view: View) {
        fireImpression()
    }
}
