package com.quatador.mobile.ads.sponsoredmoments.utils

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/** Glide target of a large card image: the listener binds the loaded resource into the card. */
class ImageLoadTarget<T : Any>(private val imageView: ImageView?, private val listener: Listener<T>) :
    CustomTarget<T>() {
    interface Listener<T> {
        fun onLoaded(view: ImageView?, resource: T)
    }

    override fun onResourceReady(resource: T, transition: Transition<in T>?) {
        listener.onLoaded(imageView, resource)
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        imageView?.setImageDrawable(placeholder)
    }
}
