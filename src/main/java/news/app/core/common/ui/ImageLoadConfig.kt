package news.app.core.common.ui

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.load.Transformation

/** How an image load by [news.app.core.common.util.ImageLoader] looks. */
object ImageLoadConfig {
    /** The drawable shown until the image comes, and the transformation that shapes it. */
    class Options {
        var placeholder: Drawable? = null
        var transformation: Transformation<Bitmap>? = null
    }
}
