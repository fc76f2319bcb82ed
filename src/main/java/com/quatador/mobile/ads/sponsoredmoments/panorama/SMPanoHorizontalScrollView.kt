package com.quatador.mobile.ads.sponsoredmoments.panorama

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView

/**
 * Horizontal scroller of the panorama image. The placement tells it whether half of the ad is
 * visible; [scrollListener] hears each scroll (the scroll bar follows it).
 */
class SMPanoHorizontalScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    HorizontalScrollView(context, attrs) {
    var isADVisible50 = false
        private set
    var scrollListener: ((Int) -> Unit)? = null

    fun setIsADVisible50(visible: Boolean) {
        isADVisible50 = visible
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        scrollListener?.invoke(l)
    }
}
