/*
 * Builds one Glide request into an ImageView from a URL and an ImageOptions.Builder: the builder's
 * placeholder, a cross-fade only when fadeIn is set, and load failures passed to its error
 * listener. The private constructor leaves the loader field as the shared instance.
 */
package com.app.news.common.util

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.app.news.common.image.ImageOptions
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/** Loads the feed config rows' images through Glide, as their [ImageOptions] say. */
class ImageLoaders private constructor() {
    fun load(imageView: ImageView, url: String?, options: ImageOptions.Builder) {
        var request = Glide.with(imageView).load(url).placeholder(options.placeholder)
        if (options.fadeIn) request = request.transition(DrawableTransitionOptions.withCrossFade())
        request.listener(object : RequestListener<Drawable> {
            // Returning true tells Glide the failure is handled, so the target's own failure
            // handling is skipped; with no listener this returns false.
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean =
                options.errorListener?.onError(e ?: Exception("image load failed: $url")) ?: false

            override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean) = false
        }).into(imageView)
    }

    companion object {
        @JvmField
        val loader = ImageLoaders()
    }
}
