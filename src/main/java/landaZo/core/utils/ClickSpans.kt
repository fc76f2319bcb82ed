package landaZo.core.utils

import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/** A span over a word that hands a tap on to the word's listener. */
internal class PairClickSpan(private val pair: Pair<String, View.OnClickListener>) : ClickableSpan() {
    override fun onClick(widget: View) {
        pair.second.onClick(widget)
    }
}

/** A link that hands its URL to the listener instead of opening it; underlined when visible. */
internal class UrlClickSpan(
    private val urlSpan: URLSpan,
    private val clickListener: (String) -> Unit,
    private val visibilityState: Boolean,
) : ClickableSpan() {
    override fun onClick(widget: View) {
        clickListener(urlSpan.url)
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = visibilityState
    }
}

/** Shows an article image's view once the image loads and hides it when it fails. */
internal class ArticleImageLoadListener(private val view: ImageView) : RequestListener<Drawable> {
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        view.visibility = View.GONE
        return false
    }

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        view.visibility = View.VISIBLE
        return false
    }
}
