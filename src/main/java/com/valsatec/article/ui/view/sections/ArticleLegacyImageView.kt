/*
 * Shows an article's lead image in an ImageView whose size comes from n.a(context, true).
 * bindContent picks the image URL and passes it to n.a with a target object. The target's
 * callbacks either set the delivered drawable and show the section, or clear the image and hide
 * the section.
 */
package com.valsatec.article.ui.view.sections

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.valsatec.article.ui.R
import com.valsatec.article.ui.config.ArticleViewConfig
import com.valsatec.article.ui.interfaces.IArticleActionListener
import com.valsatec.article.ui.viewmodel.ArticleContent
import j.k.f.g.n
import java.lang.ref.WeakReference

class ArticleLegacyImageView(context: Context, attrs: AttributeSet?, defStyle: Int) : ArticleSectionView(context, attrs, defStyle) {

    private val imageView = ImageView(context)

    init {
        addView(imageView)

        // The pair returned by n.a(context, true) is used as width, then height.
        // refreshLayoutParams repeats this so the size can be recomputed later.
        val (imageWidthPx, imageHeightPx) = n.a(context, true)
        imageView.layoutParams = ConstraintLayout.LayoutParams(
                imageWidthPx,
                imageHeightPx
        )

        setPaddingRelative(
                0,
                0,
                0,
                context.resources.getDimensionPixelOffset(R.dimen.article_ui_sdk_bottom_margin)
        )
    }

    override fun bindContent(content: ArticleContent,
                             articleViewConfig: ArticleViewConfig,
                             articleActionListener: WeakReference<IArticleActionListener>?,
                             sectionPosition: Int?) {
        super.bindContent(content, articleViewConfig, articleActionListener, sectionPosition)

        // A non-blank preferredUrl wins, else url, else "". For example, preferredUrl null with
        // url null gives "".
        val imageUrl = content.image?.let {
            if (!it.preferredUrl.isNullOrBlank()) it.preferredUrl else (it.url ?: "")
        } ?: ""
        n.a(imageView,
                imageUrl,
                null,
                false,
                0,
                object : j.g.a.t.k.d<ImageView, Drawable>(imageView) {
                    // When a drawable is delivered, the image is set and the whole section, not
                    // just the ImageView, becomes visible.
                    override fun a(resource: Drawable,
                                   transition: j.g.a.t.l.d<in Drawable>?) {
                        imageView.setImageDrawable(resource)
                        visibility = View.VISIBLE
                    }

                    // This and the other one-argument callback both clear the image and hide the
                    // whole section, so an empty section takes no space.
                    override fun d(drawable: Drawable?) {
                        imageView.setImageDrawable(null)
                        visibility = View.GONE
                    }

                    override fun a(drawable: Drawable?) {
                        imageView.setImageDrawable(null)
                        visibility = View.GONE
                    }
                },
                null,
                46)
    }

    override fun clearContent() {
        n.a(imageView)
    }

    /**
     * Replaces the layout params with a new instance built from a freshly computed size.
     */
    override fun refreshLayoutParams() {
        val (imageWidthPx, imageHeightPx) = n.a(context, true)
        imageView.layoutParams = ConstraintLayout.LayoutParams(imageWidthPx, imageHeightPx)
    }
}
