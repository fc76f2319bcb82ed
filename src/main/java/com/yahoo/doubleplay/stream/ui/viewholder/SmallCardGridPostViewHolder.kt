/*
 * Draws the thumbnail area of a grid post card. The click listeners are set once in init and read
 * the mutable model when a click happens, so taps on the card or the provider logo act on whatever
 * post model holds then. Taps do nothing while model is null. bindThumbnail picks one of two
 * layouts: a loaded thumbnail with an optional play button, or a no-thumbnail background with the
 * provider logo drawn on top.
 */
package com.yahoo.doubleplay.stream.ui.viewholder

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.yahoo.doubleplay.common.ui.image.ImageRequestOptions
import com.yahoo.doubleplay.common.util.ImageLoader
import com.yahoo.doubleplay.databinding.SmallCardGridPostBinding
import com.yahoo.doubleplay.stream.presentation.model.MediaPostStreamItem
import com.yahoo.doubleplay.stream.presentation.model.PostStreamItem
import com.yahoo.doubleplay.stream.ui.actionhandler.CardActionHandler
import com.yahoo.mobile.client.android.yahoo.R
import com.yahoo.news.common.util.ClickUtils

class SmallCardGridPostViewHolder(
    private val binding: SmallCardGridPostBinding,
    private val actionHandler: CardActionHandler,
) : TrendingViewHolderBase<PostStreamItem, SmallCardGridPostBinding, CardActionHandler>(binding, actionHandler) {
    var model: PostStreamItem? = null

    init {
        with(binding) {
            ClickUtils.setClick(itemView) {
                model?.run { actionHandler.onPostClick(this) }
            }
            ClickUtils.setClick(providerLogo) {
                model?.run { openProvider(this, actionHandler) }
            }
        }
    }

    override fun bindThumbnail(
        item: PostStreamItem,
        imageContainer: CardView,
        imageView: ImageView,
        videoPlayButton: ImageView
    ) {
        val imageUrl = item.getThumbnailUrl()
        // A null or whitespace-only URL counts as having no image and goes to the else branch.
        val hasImage = !imageUrl.isNullOrBlank()
        if (hasImage) {
            // The play button shows only for a MediaPostStreamItem flagged as live video; any
            // other post with an image hides it.
            val isLiveVideoPost = (item is MediaPostStreamItem && item.isLiveVideo)
            if (isLiveVideoPost) {
                videoPlayButton.visibility = View.VISIBLE
            } else {
                videoPlayButton.visibility = View.GONE
            }
            val imageRequestOptions = ImageRequestOptions().apply {
                isFadeIn = true
                placeHolder = ColorDrawable(
                    ContextCompat.getColor(
                        imageView.context,
                        R.color.media_default_background
                    )
                )
                transform = { it }
            }
            ImageLoader.load(imageView, item.getThumbnailUrl(), imageRequestOptions)
            // The logo overlay is hidden and cleared so that a view reused from a post without a
            // thumbnail does not keep showing that post's logo.
            binding.thumbnailLogo.run {
                visibility = View.GONE
                ImageLoader.clear(this)
            }
        } else {
            videoPlayButton.visibility = View.GONE

            // Clearing runs before the fallback drawable is set, so the drawable is the last thing
            // applied.
            ImageLoader.clear(imageView)
            imageView.setImageDrawable(
                ContextCompat.getDrawable(
                    imageView.context,
                    R.drawable.media_no_thumbnail_background
                )
            )

            // For example, a post with no thumbnail but with a meta image URL shows that logo over
            // the no-thumbnail background, while a blank meta URL hides and clears the logo.
            val logoUrl = item.meta.imageUrl
            binding.thumbnailLogo.run {
                if (logoUrl.isNotBlank()) {
                    visibility = View.VISIBLE
                    val imageRequestOptions = ImageRequestOptions().apply {
                        transform = { it }
                    }
                    ImageLoader.load(this, logoUrl, imageRequestOptions)
                } else {
                    visibility = View.GONE
                    ImageLoader.clear(this)
                }
            }
        }
    }
}
