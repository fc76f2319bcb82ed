/*
 * Rounds an ad image's corners for Glide by a radius read once from a dimension resource when
 * built; a null context gives radius 0, and the bitmap then passes through unchanged. Cache key,
 * equality and hash all derive from that radius, so instances with the same radius share Glide's
 * cached results.
 */
package com.quatador.mobile.ads.sponsoredmoments.utils

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import com.quatador.mobile.ads.sponsoredmoments.R
import java.security.MessageDigest

/** Glide transformation that rounds an ad image's corners (the ad image corner radius). */
class SMCornerTransform(context: Context?) : BitmapTransformation() {
    private val radius: Int =
        context?.resources?.getDimensionPixelSize(R.dimen.pencil_ad_image_corner_radius) ?: 0

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        if (radius > 0) TransformationUtils.roundedCorners(pool, toTransform, radius) else toTransform

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("SMCornerTransform$radius".toByteArray())
    }

    /**
     * Equal radii mean equal transforms, which matches the hash below.
     */
    override fun equals(other: Any?): Boolean = other is SMCornerTransform && other.radius == radius

    override fun hashCode(): Int = "SMCornerTransform".hashCode() * 31 + radius
}
