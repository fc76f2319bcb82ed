package com.quatador.mobile.ads.sponsoredmoments.ui.callbacks

import android.graphics.Bitmap
import android.widget.ImageView
import com.quatador.mobile.ads.sponsoredmoments.ui.component.SMImageComponent

/** Hears an ad image that Glide loaded into an SMImageViewTarget. */
interface SMImageLoadCallback {
    /** The bitmap for [target]; [image] is the ad's image component when the ad has one. */
    fun onImageLoaded(bitmap: Bitmap, target: ImageView, image: SMImageComponent?)

    fun onBitmapLoaded(bitmap: Bitmap)
}
