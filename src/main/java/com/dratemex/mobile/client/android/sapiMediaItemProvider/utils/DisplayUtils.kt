/*
 * Returns the larger screen side in density-independent pixels, rounded to the nearest whole
 * number, or 1920 when the system display metrics are null.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.utils

import android.content.res.Resources

/**
 * Class for all display related utility methods.
 */
internal object DisplayUtils {
    val resources: Resources = Resources.getSystem()

    fun getMaxScreenDimension(): Int {
        val metrics = Resources.getSystem()?.displayMetrics
        return if (metrics != null) {
            // Adding 0.5 before toInt rounds rather than truncates: 1080 px at density 2.75 gives
            // 392.7, which becomes 393.
            val maxWidth = (metrics.widthPixels / metrics.density + 0.5).toInt()
            val maxHeight = (metrics.heightPixels / metrics.density + 0.5).toInt()
            maxWidth.coerceAtLeast(maxHeight)
        } else {
            1920
        }
    }
}
