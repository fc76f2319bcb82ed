package shared.news.core.base.util

import android.widget.ImageView
import com.bumptech.glide.Glide
import shared.news.core.base.image.ImageRequest

/** Loads a cover's image into its view, or clears the view of the one that it showed. */
class ImageLoader {
    companion object {
        fun load(imageView: ImageView, url: String, builder: ImageRequest.Builder) =
            shared.news.core.common.util.ImageLoader.load(imageView, url, builder)

        fun clear(imageView: ImageView) = shared.news.core.common.util.ImageLoader.clear(imageView)
    }
}
