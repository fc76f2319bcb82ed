package com.quatador.mobile.ads.sponsoredmoments.ui.component

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.quatador.mobile.ads.sponsoredmoments.config.SMAdPlacementConfig
import com.quatador.mobile.ads.sponsoredmoments.models.DynamicMomentsAd
import com.quatador.mobile.ads.sponsoredmoments.models.SMAd
import com.quatador.mobile.ads.sponsoredmoments.utils.AdUtils

/**
 * Pages of a dynamic moments ad in SMAdPlacement's pager: one page per dynamic moment, each showing
 * the ad's image. A peek-expanded card does not take clicks on its pages (the pager's touch
 * listener handles them).
 */
class DynamicAdAdapter(
    private val context: Context,
    private val ad: SMAd,
    private val cardContainer: ViewGroup,
    private val config: SMAdPlacementConfig?,
    private val isPeekExpanded: Boolean
) : PagerAdapter() {
    private val momentIds: List<String> = (ad as? DynamicMomentsAd)?.dynamicMomentIds ?: emptyList()

    override fun getCount(): Int = maxOf(momentIds.size, 1)

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = ImageView(context)
        page.scaleType = ImageView.ScaleType.CENTER_CROP
        page.contentDescription = momentIds.getOrNull(position)
        val url = ad.imageUrl
        if (url != null && AdUtils.isValidContext(context)) {
            Glide.with(context).load(url).apply(AdUtils.getDefaultRequestOptions()).into(page)
        }
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
