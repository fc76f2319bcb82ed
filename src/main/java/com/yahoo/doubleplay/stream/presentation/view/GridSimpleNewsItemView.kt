/*
 * Grid version of SimpleNewsItemView that changes how the thumbnail is bound and adds a "summary
 * available" label. When an item has no thumbnail URL, it shows a fixed fallback background and,
 * if the item has one, the provider's logo on top. The logo and label views are looked up in
 * onFinishInflate and are nullable, so layouts without them still bind.
 */
package com.yahoo.doubleplay.stream.presentation.view

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.yahoo.mobile.client.android.yahoo.R
import shared.news.core.common.ui.ImageRequest
import shared.news.core.common.util.ImageLoader
import com.yahoo.mobile.client.share.util.StringUtil
import internal.news.core.presentation.stream.model.ArticleItem
import internal.news.core.presentation.stream.model.ContentItem
import lib.news.core.stream.presentation.views.ThumbnailTarget

/**
 * View for a simple news story.
 */
class GridSimpleNewsItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : SimpleNewsItemView(context, attrs, defStyleAttr) {
    private var thumbnailLogo: ImageView? = null
    private var summaryAvailableText: TextView? = null

    override fun bindSummaryIcon(postStreamItem: ContentItem) {
        super.bindSummaryIcon(postStreamItem)
        // The label is visible only when summaries are enabled in the presenter, the item is an
        // ArticleItem and it has a summary. It is hidden in every other case.
        summaryAvailableText?.visibility = if (streamPresenter.isSummaryEnabled && postStreamItem is ArticleItem && postStreamItem.hasSummary()) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    override fun bindThumbnail(postStreamItem: ContentItem) {
        val thumbnailUrl = postStreamItem.thumbnailUrl
        val shouldShowThumbnail = !StringUtil.isNullOrEmpty(thumbnailUrl)
        if (shouldShowThumbnail) {
            thumbnail.let {
                // The placeholder color is shown until the image arrives. Load errors go to
                // IgnoreErrorListener.
                ImageLoader.load(
                    imageView = it,
                    url = thumbnailUrl,
                    builder = ImageRequest.ImageRequestBuilder().apply {
                        placeholder = ColorDrawable(
                            ContextCompat.getColor(
                                context,
                                R.color.media_default_background
                            )
                        )
                        errorListener = IgnoreErrorListener
                    }
                )
            }

            // The logo is cleared and hidden so a recycled view does not keep a logo from an
            // earlier item.
            thumbnailLogo?.run {
                ImageLoader.clear(this)
                visibility = View.GONE
            }
        } else {
            // Clearing first stops a load still pending for the previous item from replacing the
            // fallback drawable.
            ImageLoader.clear(thumbnail)
            thumbnail.setImageDrawable(
                ContextCompat.getDrawable(context, R.drawable.media_no_thumbnail_background)
            )

            thumbnailLogo?.run {
                val thumbnailLogoUrl = postStreamItem.providerLogoUrl
                val shouldShowThumbnailLogo = !StringUtil.isNullOrEmpty(thumbnailLogoUrl)
                if (shouldShowThumbnailLogo) {
                    ImageLoader.load(
                        imageView = this,
                        url = thumbnailLogoUrl,
                        builder = ImageRequest.ImageRequestBuilder().apply {
                            // The logo view itself is passed as the error listener.
                            errorListener = ThumbnailTarget(this@run)
                        }
                    )
                } else {
                    // With no logo URL, the previous logo image is removed and the view is hidden
                    // below.
                    setImageDrawable(null)
                }
                visibility = if (shouldShowThumbnailLogo) View.VISIBLE else View.GONE
            }
        }
        // Runs in both branches, after the thumbnail is settled.
        bindIcons(postStreamItem)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        thumbnailLogo = findViewById(R.id.thumbnail_provider_logo)
        summaryAvailableText = findViewById(R.id.article_summary_available_text)
    }

    internal object IgnoreErrorListener : ImageRequest.ImageRequestBuilder.ImageErrorListener {
        /**
         * Returns true for every error without acting on it.
         */
        override fun onError(e: Exception?) = true
    }
}
