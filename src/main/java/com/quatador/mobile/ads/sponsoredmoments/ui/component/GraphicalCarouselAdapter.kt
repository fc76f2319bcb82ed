/*
 * A ViewPager adapter that builds each page on demand as a center-cropped ImageView for one
 * carousel asset. The page is removed when the pager destroys that position. The page view itself
 * is the key object, and isViewFromObject matches it by identity. Tapping a page reports that
 * position to the ad as visible, calls openAd, and then opens the asset's click URL, falling back
 * to the ad's own.
 */
package com.quatador.mobile.ads.sponsoredmoments.ui.component

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.quatador.mobile.ads.sponsoredmoments.config.SMAdPlacementConfig
import com.quatador.mobile.ads.sponsoredmoments.models.CollectionAd
import com.quatador.mobile.ads.sponsoredmoments.utils.AdUtils
import com.quatador.mobile.ads.sponsoredmoments.utils.PromotionUtils

/**
 * Pages of a large card's carousel (SMAdPlacement.bindLargeCardView): one image page per carousel
 * asset; a click on a page is an ad click that opens the asset's link.
 */
open class GraphicalCarouselAdapter(
    protected val context: Context,
    val assets: List<CollectionAd.CarouselAsset>,
    val ad: CollectionAd,
    protected val config: SMAdPlacementConfig?,
    protected val adContainer: ViewGroup?
) : PagerAdapter() {
    /**
     * The asset list is fixed at construction; an empty list gives a pager with no pages.
     */
    override fun getCount(): Int = assets.size

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val asset = assets[position]
        val page = ImageView(context)
        page.scaleType = ImageView.ScaleType.CENTER_CROP
        page.contentDescription = asset.headline
        // With no image URL, or a context that AdUtils rejects, the page stays blank but still
        // takes clicks.
        if (asset.imageUrl != null && AdUtils.isValidContext(context)) {
            Glide.with(context).load(asset.imageUrl).apply(AdUtils.getDefaultRequestOptions()).into(page)
        }
        page.setOnClickListener {
            // The position is reported before openAd, as in LargeCardClickListener's pager path.
            ad.onItemVisible(position)
            ad.openAd()
            // A null asset clickUrl falls back to the ad's clickUrl, so an asset without its own
            // link opens the ad's URL.
            PromotionUtils.openUrl(context, asset.clickUrl ?: ad.clickUrl)
        }
        container.addView(page)
        return page
    }

    /**
     * The cast holds because instantiateItem returned the page view itself as the key.
     */
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
