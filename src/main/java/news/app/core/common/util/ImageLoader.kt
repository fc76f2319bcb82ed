package news.app.core.common.util

import android.widget.ImageView
import com.bumptech.glide.Glide
import news.app.core.common.ui.ImageLoadConfig

/** Loads an image's URL into a view with the options' placeholder and transformation. */
object ImageLoader {
    @JvmStatic
    fun load(imageView: ImageView?, url: String?, options: ImageLoadConfig.Options) {
        if (imageView == null) return
        var request = Glide.with(imageView).load(url).placeholder(options.placeholder)
        options.transformation?.let { request = request.transform(it) }
        request.into(imageView)
    }
}
