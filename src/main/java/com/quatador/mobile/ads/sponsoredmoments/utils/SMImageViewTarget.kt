package com.quatador.mobile.ads.sponsoredmoments.utils

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.quatador.mobile.ads.sponsoredmoments.ui.callbacks.SMImageLoadCallback

/** Glide target for an ad image: hands the loaded bitmap and its view to the callback. */
class SMImageViewTarget(private val imageView: ImageView, private val callback: SMImageLoadCallback) :
    CustomTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        callback.onBitmapLoaded(resource)
        callback.onImageLoaded(resource, imageView, null)
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        imageView.setImageDrawable(placeholder)
    }
}
