// Stand-in for the content-recommendation SDK's size helper (see Taboola.kt): the web content's CSS
// pixels are density-independent pixels.
package com.cyratra.android.utils

import android.content.res.Resources
import kotlin.math.roundToInt

object TBLVisibilityUtil {
    @JvmStatic
    fun convertCssPixelToPixel(cssPixels: Int): Int = (cssPixels * Resources.getSystem().displayMetrics.density).roundToInt()

    @JvmStatic
    fun convertToCssPixel(pixels: Int): Int = (pixels / Resources.getSystem().displayMetrics.density).roundToInt()
}
