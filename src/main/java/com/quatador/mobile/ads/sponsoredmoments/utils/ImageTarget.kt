package com.quatador.mobile.ads.sponsoredmoments.utils

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/** Glide target of an image-only ad view: the listener shows the bitmap in the view. */
class ImageTarget(private val imageView: ImageView, private val listener: Listener) : CustomTarget<Bitmap>() {
    interface Listener {
        fun onImageReady(view: ImageView, bitmap: Bitmap)
    }

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        listener.onImageReady(imageView, resource)
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        imageView.setImageDrawable(placeholder)
    }
}
