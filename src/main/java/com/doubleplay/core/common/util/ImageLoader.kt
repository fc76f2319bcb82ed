/*
 * Starts a Glide load of a URL into an ImageView and routes failures to the request builder's
 * error listener. clear stops and empties whatever load the same view holds.
 */
package com.doubleplay.core.common.util

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.doubleplay.core.common.image.ImageRequest

/** Loads an image's URL into a view, telling the request's error listener when it fails. */
object ImageLoader {
    @JvmStatic
    fun load(imageView: ImageView, url: String, builder: ImageRequest.ImageRequestBuilder) {
        Glide.with(imageView).load(url).listener(object : RequestListener<Drawable> {
            // Returns the listener's answer, and true tells Glide the failure is handled, so its
            // target's error handling is skipped. With no listener the answer is false and Glide
            // handles it. A null GlideException is replaced by an Exception naming the URL.
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean) =
                builder.errorListener?.onError(e ?: Exception("image load failed: $url")) ?: false

            // Returning false lets Glide put the drawable into the view itself.
            override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean) = false
        }).into(imageView)
    }

    /** Stops the view's load and empties it. */
    @JvmStatic
    fun clear(imageView: ImageView) {
        Glide.with(imageView).clear(imageView)
    }
}
