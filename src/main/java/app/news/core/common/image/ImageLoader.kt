package app.news.core.common.image

import android.widget.ImageView
import com.bumptech.glide.Glide

/** Loads an image's URL into a view. */
object ImageLoader {
    @JvmStatic
    fun load(imageView: ImageView, url: String) {
        Glide.with(imageView).load(url).into(imageView)
    }
}
