/*
 * Builds one Glide request per call from the builder's fields and starts it into the view.
 */
package shared.news.core.common.util

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import shared.news.core.common.ui.ImageRequest

/** Loads an image's URL into a view with a request's placeholder, fade, quality and error listener. */
object ImageLoader {
    fun load(imageView: ImageView, url: String, builder: ImageRequest.ImageRequestBuilder) {
        // With highQuality set the request asks for ARGB_8888. Otherwise it asks for RGB_565,
        // which takes half the memory per pixel.
        var request = Glide.with(imageView).load(url)
            .placeholder(builder.placeholder)
            .format(if (builder.highQuality) DecodeFormat.PREFER_ARGB_8888 else DecodeFormat.PREFER_RGB_565)
        // The cross-fade is added only when fadeIn is set.
        if (builder.fadeIn) request = request.transition(DrawableTransitionOptions.withCrossFade())
        request.listener(object : RequestListener<Drawable> {
            // With no listener the result is false. A null GlideException is replaced by one
            // naming the URL.
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean) =
                builder.errorListener?.onError(e ?: Exception("image load failed: $url")) ?: false

            // Returning false lets Glide set the drawable on the view as usual.
            override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean) = false
        }).into(imageView)
    }

    /** Stops the view's load and clears the image that it showed. */
    fun clear(imageView: ImageView) {
        // Cancels any pending load for the view and releases its resource.
        Glide.with(imageView).clear(imageView)
        // Clearing the drawable leaves the view blank even when its drawable was set outside
        // Glide.
        imageView.setImageDrawable(null)
    }
}
