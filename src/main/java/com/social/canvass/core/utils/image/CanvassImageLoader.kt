package com.social.canvass.core.utils.image

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions

/**
 * Loads a comment's picture into a view through Glide, with the caller's options and size.
 */
class CanvassImageLoader(private val context: Context) {
    fun load(url: String?, view: ImageView, requestOptions: RequestOptions, listener: RequestListener<Drawable>?, options: RequestOptions) {
        Glide.with(context).load(url).apply(requestOptions).apply(options).listener(listener).into(view)
    }
}
