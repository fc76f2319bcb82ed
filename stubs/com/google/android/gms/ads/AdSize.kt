// Stand-in for the Google Mobile Ads SDK (not served): the ad sizes that the ads SDK asks for.
package com.google.android.gms.ads

import android.content.Context

/** A banner size in density-independent pixels; FLUID takes the width of its container. */
class AdSize(val width: Int, val height: Int) {
    private var fluid = false

    val isFluid: Boolean get() = fluid

    override fun equals(other: Any?): Boolean =
        other is AdSize && other.width == width && other.height == height && other.fluid == fluid

    override fun hashCode(): Int = (width * 31 + height) * 2 + if (fluid) 1 else 0

    override fun toString(): String = if (fluid) "fluid" else "${width}x$height"

    companion object {
        @JvmField val BANNER = AdSize(320, 50)
        @JvmField val FLUID = AdSize(-3, -4).apply { fluid = true }

        /** An inline adaptive banner as wide as asked and at most as high as the screen. */
        @JvmStatic
        fun getCurrentOrientationInlineAdaptiveBannerAdSize(context: Context, width: Int): AdSize {
            val metrics = context.resources.displayMetrics
            return AdSize(width, (metrics.heightPixels / metrics.density).toInt())
        }

        @JvmStatic
        fun getInlineAdaptiveBannerAdSize(width: Int, maxHeight: Int): AdSize = AdSize(width, maxHeight)
    }
}
